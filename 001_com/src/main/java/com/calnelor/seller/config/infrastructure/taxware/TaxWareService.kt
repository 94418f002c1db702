/*
 * Contract for looking up tax-device invoice limits for one tenant; TaxWareServiceImpl fills it
 * over REST.
 */
package com.calnelor.seller.config.infrastructure.taxware

import com.calnelor.micro.tax.device.contract.model.DeviceQualificationsResult
import com.calnelor.seller.config.models.RestResponse

interface TaxWareService {
    /**
     * 根据条件查询税务设备开票限额
     */
    fun getInvoiceLimit(tenantCode: String, param: InvoiceLimitQueryParam): RestResponse<DeviceQualificationsResult>
}
