/*
 * Predicate for imported inventory configuration rows that checks company, device, invoice type,
 * warning count and email in that order, keeping only the first failure. A failing row is copied
 * with that message into the shared errorList and rejected, while a passing row yields true.
 * Device checks call the service's checkDeviceExist with the shared deviceMap and the first
 * organisation's tax number, or an empty string when none is listed.
 */
package com.calnelor.seller.config.services

import com.calnelor.micro.tax.device.contract.model.DeviceInfo
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData
import com.calnelor.seller.config.models.InventoryConfigImportData

internal class ImportInventoryConfigValidator(
    private val companyMap: Map<String, List<OrgData>>,
    private val service: ConfigInventoryServiceImpl,
    private val deviceMap: MutableMap<String, DeviceInfo?>,
    private val errorList: MutableList<InventoryConfigImportData>
) : (InventoryConfigImportData) -> Boolean {
    override fun invoke(data: InventoryConfigImportData): Boolean {
        // A null warnNum counts as 0 and fails, and the email field is split on commas before
        // checkEmail sees it.
        val errorMsg: String? =
            // 公司
            if (companyMap[data.companyName] == null)
                "公司不存在"
            // 设备
            else if (data.deviceNo.isNullOrBlank())
                "设备不存在"
            else if (service.checkDeviceExist(
                    companyMap[data.companyName]?.first()?.taxNum ?: "",
                    data.deviceNo!!,
                    deviceMap
                ) == null
            )
                "设备不存在"
            // 发票类型
            else if (!ConfigInventoryServiceImpl.allowWarnInvoiceTypeList.contains(data.invoiceType))
                "发票类型不合法"
            // 报警设置
            else if (data.warnNum?.toInt() ?: 0 <= 0)
                "预警数量必须大于0"
            else if (data.email.isNullOrEmpty() ||
                service.checkEmail(data.email!!.split(",").toList())
            )
                "预警邮箱不合法"
            else
                null

        errorMsg?.let {
            errorList.add(data.copy(errorMessage = errorMsg))
            return false
        }

        return true
    }
}
