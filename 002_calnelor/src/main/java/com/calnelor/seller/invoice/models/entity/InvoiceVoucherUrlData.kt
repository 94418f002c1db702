/*
 * Groups the OFD, PDF and image URL data for one voucher; any may be null.
 */
package com.calnelor.seller.invoice.models.entity

data class InvoiceVoucherUrlData(val ofd:OfdUrlData?,
                                 val pdf:PdfUrlData?,
                                 val image:ImageUrlData?)
