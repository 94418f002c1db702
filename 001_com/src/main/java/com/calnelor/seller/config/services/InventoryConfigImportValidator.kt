/*
 * Produces a predicate that checks one import row against company, device, invoice type, warning
 * count and email, in that order. Every call shares the captured maps and errorList, so failing
 * rows pile up there while the predicate returns true only for rows passing all checks.
 */
package com.calnelor.seller.config.services

import com.calnelor.micro.tax.device.contract.model.DeviceInfo
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData
import com.calnelor.seller.config.models.InventoryConfigImportData

typealias InventoryConfigImportValidator = (InventoryConfigImportData) -> Boolean

/**
 * Checks one import row; an invalid row is added to errorList together with its error message.
 */
fun validateInventoryImport(
        companyMap: Map<String, List<OrgData>>,
        service: ConfigInventoryServiceImpl,
        deviceMap: MutableMap<String, DeviceInfo?>,
        errorList: MutableList<InventoryConfigImportData>
): InventoryConfigImportValidator {
    return { inventory ->

        val error = when {
            // The first failing branch decides the single message recorded for a row.
            companyMap[inventory.companyName] == null -> "公司不存在"
            inventory.deviceNo.isNullOrBlank() || service.checkDeviceExist(companyMap[inventory.companyName]?.first()?.taxNum ?: "", inventory.deviceNo, deviceMap) == null -> "设备不存在"
            !ConfigInventoryServiceImpl.allowWarnInvoiceTypeList.contains(inventory.invoiceType) -> "发票类型不合法"
            // A null warnNum counts as 0 and so fails.
            !(inventory.warnNum ?: 0 > 0) -> "预警数量必须大于0"
            inventory.email.isNullOrEmpty() || service.checkEmail(inventory.email.split(",").toList()) -> "预警邮箱不合法"
            else -> null
        }
        error?.let {
            errorList.add(
                    inventory.copy(
                            errorMessage = it
                    )
            )
            // The let yields false, so ?: true applies only when no error was found.
            return@let false
        } ?: true
    }
}
