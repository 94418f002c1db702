/*
 * Holds a PDF link and a download flag; both fields may be null.
 */
package com.calnelor.seller.invoice.models.entity

data class PdfUrlData(
        val pdfUrl: String?,
        val isDownloadable:Boolean?
)
