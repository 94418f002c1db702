/*
 * Mutable holder of a task id, invoice number and code, and nested VerifyOfdInvoiceMain details,
 * all nullable.
 */
package com.calnelor.seller.invoice.client.taxware

data class TaxWareVerifyOfdResult(
    var taskId: String?,
    var invoiceNo: String?,
    var invoiceCode: String?,
    var invoiceMain: VerifyOfdInvoiceMain?
)
