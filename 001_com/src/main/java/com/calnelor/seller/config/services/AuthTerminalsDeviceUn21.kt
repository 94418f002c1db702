/*
 * Prefers the onlineDevice's deviceUn and uses the terminal's own deviceUn when the first is
 * missing, so either may surface.
 */
package com.calnelor.seller.config.services

import com.calnelor.micro.tax.device.contract.model.TerminalQueryResponseInfo

internal object AuthTerminalsDeviceUn21 : (TerminalQueryResponseInfo) -> String? {
    override fun invoke(it: TerminalQueryResponseInfo): String? {
        return it.onlineDevice?.deviceUn ?: it.deviceUn
    }
}
