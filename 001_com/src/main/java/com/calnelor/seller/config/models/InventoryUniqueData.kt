/*
 * Mutable record of tax number, device, invoice type and warning count, with every field
 * defaulting to empty or zero.
 */
package com.calnelor.seller.config.models

data class InventoryUniqueData(
        var taxNo: String = "",
        var deviceNo: String = "",
        var invoiceType: String = "",
        var warnNum: Int = 0,
        var deviceUn: String = ""
)
