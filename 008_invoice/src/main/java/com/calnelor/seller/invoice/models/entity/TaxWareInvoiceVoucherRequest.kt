/*
 * Request for an invoice's layout file, identified by invoice number and code.
 */
package com.calnelor.seller.invoice.models.entity

import io.swagger.annotations.ApiModel

@ApiModel("获取发票版式文件请求")
data class TaxWareInvoiceVoucherRequest(
		
		val invoiceNo:String,
		val invoiceCode:String,
		
		var signatureType:String?,
		var serialNo:String?
		
		) {
	/**
	 * Starts signatureType and serialNo as null; because both are var, callers may set them later.
	 */
	constructor(invoiceNo:String, invoiceCode:String) : this(invoiceNo, invoiceCode, null, null)
}
