package com.calnelor.seller.config.model

/**
 * 发票库存
 */
data class InvoiceInventoryModel(val companyTaxNo: String = "",
                                 val invoiceType: String = "",
                                 val deviceNo: String = "",
                                 val invoiceNum: Int = 0)
