/*
 * Holds four non-null strings per invoice: number, code, processing flag and remark.
 */
package com.calnelor.seller.invoice.client.taxware

data class PrintInvoiceResult(
    val invoiceNo: String,
    val invoiceCode: String,
    val processFlag: String,
    val processRemark: String
)
