/*
 * Generic envelope where code, message, trace id and the typed result are all nullable.
 */
package com.calnelor.seller.invoice.client.taxware

data class TaxWareReply<T>(
    val code: String?,
    val message: String?,
    val traceId: String?,
    val result: T?
)
