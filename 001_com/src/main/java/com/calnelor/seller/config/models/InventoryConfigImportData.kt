/*
 * Maps one spreadsheet row to nullable fields; column 0 holds an error message ahead of the data
 * columns.
 */
package com.calnelor.seller.config.models

import com.alibaba.excel.annotation.ExcelProperty

data class InventoryConfigImportData (
    @ExcelProperty(value = ["公司名称"], index = 1)
    val companyName: String?,
    @ExcelProperty(value = ["设备编号"], index = 2)
    val deviceNo: String?,
    @ExcelProperty(value = ["发票类型"], index = 3)
    val invoiceType: String?,
    @ExcelProperty(value = ["预警张数"], index = 4)
    val warnNum: Int? = 0,
    @ExcelProperty(value = ["预警邮箱"], index = 5)
    val email: String?,
    @ExcelProperty(value = ["错误信息"], index = 0)
    val errorMessage: String?
){
    /**
     * Passes null for warnNum as well, so its default of 0 does not apply.
     */
    constructor(): this(null, null, null, null, null, null);
}
