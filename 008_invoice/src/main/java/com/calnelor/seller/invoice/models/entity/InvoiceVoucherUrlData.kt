/*
 * Groups OFD, PDF and image address data, any of which may be null.
 */
package com.calnelor.seller.invoice.models.entity

data class InvoiceVoucherUrlData(
        val ofd: OfdUrlData?,
        val pdf: PdfUrlData?,
        val image: ImageUrlData?
)
