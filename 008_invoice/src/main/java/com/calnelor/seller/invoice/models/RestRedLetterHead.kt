/*
 * Carries one invoice header's seller, purchaser, original-invoice and amount fields as a mutable
 * data class whose every field is nullable. Jackson writes the four BigDecimal amounts as JSON
 * strings, so a value such as 12.50 appears as "12.50" with its scale kept.
 */
package com.calnelor.seller.invoice.models

import com.fasterxml.jackson.annotation.JsonFormat
import java.math.BigDecimal

/**
 * Only the four trailing flag fields default to 0. Every other field has no default, so a
 * constructor call must pass it, even as null.
 */
data class RestRedLetterHead(
    var sellerNumber: String?,
    var applyType: Int?,
    var petroleumReason: String?,
    var invoiceType: String?, // 红字票类型
    var originInvoiceType: String?, //发票类型
    var invoiceCode: String?,
    var invoiceNo: String?,
    var sellerName: String?,
    var sellerTaxNo:String?,
    var purchaserName: String?,
    var purchaserTaxNo:String?,
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    var amountWithTax: BigDecimal?,
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    var amountWithoutTax: BigDecimal?,
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    var taxAmount: BigDecimal?,
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    var deduction: BigDecimal?,
    var paperDrawDate: String?,
    var taxRate:String?,
    var userRole: Int?,
    var invoiceColor: Int? = 0,
    var businessBillType: String?,
    var invoiceOrigin: Int? = 0, //发票来源
    var cooperateFlag: Int? = 0, //协同发票标识
    var specialInvoiceFlag: Int? = 0 //特殊发票标识
)
