/*
 * Holds invoice number, code, purchaser and seller names and tax numbers, all nullable and
 * mutable.
 */
package com.calnelor.seller.invoice.client.taxware

/**
 * Amounts are kept as strings, so callers must parse them before doing arithmetic.
 */
data class VerifyOfdInvoiceMain(
    var invoiceNo: String?,
    var invoiceCode: String?,
    var purchaserName: String?,
    var purchaserTaxNo: String?,
    var sellerName: String?,
    var sellerTaxNo: String?,
    var amountWithoutTax: String?,
    var taxAmount: String?,
    var amountWithTax: String?
)
