/*
 * Wraps a non-null list of PrintInvoiceResult entries, which may be empty.
 */
package com.calnelor.seller.invoice.client.taxware

data class TaxWarePrintReply(
    val printResultList: List<PrintInvoiceResult>
)
