/*
 * Contract for routing one incoming bus message to its configured queues.
 */
package com.calnelor.seller.invoice.listener.service

import com.calnelor.seller.invoice.client.model.BusMessageModel

interface MessageBusDispatcherService {

    fun dispatchMessage(busMsg: BusMessageModel)
}
