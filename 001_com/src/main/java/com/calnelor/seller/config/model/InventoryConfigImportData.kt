/*
 * Row model for an EasyExcel sheet, mapping each column by index to a nullable field so blank
 * cells can be held as null.
 */
package com.calnelor.seller.config.model

import com.alibaba.excel.annotation.ExcelProperty

/**
 * errorMessage takes column index 0, so the data fields start at index 1. The warnNum default only
 * applies when it is omitted from a call to the primary constructor.
 */
data class InventoryConfigImportData(@ExcelProperty(index = 1, value = ["公司名称"]) val companyName: String?,
                                     @ExcelProperty(index = 2, value = ["设备编号"]) val deviceNo: String?,
                                     @ExcelProperty(index = 3, value = ["发票类型"]) val invoiceType: String?,
                                     @ExcelProperty(index = 4, value = ["预警张数"]) val warnNum: Int? = 0,
                                     @ExcelProperty(index = 5, value = ["预警邮箱"]) val email: String?,
                                     @ExcelProperty(index = 0, value = ["错误信息"]) val errorMessage: String?
) {
    // Leaves every field null, including warnNum
    constructor() : this(null, null, null, null, null, null)
}
