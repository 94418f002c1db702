/*
 * Pairs a nullable PDF address with a nullable downloadable flag.
 */
package com.calnelor.seller.invoice.models.entity

data class PdfUrlData(
		val pdfUrl:String?,
		val isDownloadable:Boolean?
		)
