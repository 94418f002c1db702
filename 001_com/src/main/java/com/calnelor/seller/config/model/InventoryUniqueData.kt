/*
 * Groups five inventory warning fields; the no-argument constructor sets them to empty strings and
 * 0.
 */
package com.calnelor.seller.config.model

/**
 * 库存预警唯一数据
 */
data class InventoryUniqueData(
    var taxNo: String,
    var deviceNo: String,
    var invoiceType: String,
    var warnNum: Int,
    var deviceUn: String
) {
    constructor() : this("", "", "", 0, "")
}
