/*
 * Function object returning a terminal query result's deviceId unchanged, which may be null.
 */
package com.calnelor.seller.config.services

import com.calnelor.micro.tax.device.contract.model.TerminalQueryResponseInfo

internal object AuthTerminalsDeviceId9 : (TerminalQueryResponseInfo) -> Long? {
    override fun invoke(it: TerminalQueryResponseInfo): Long? {
        return it.deviceId
    }
}
