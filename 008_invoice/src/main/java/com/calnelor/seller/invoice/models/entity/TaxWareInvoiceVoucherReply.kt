/*
 * Result of fetching an invoice layout file; every field may be null, and Swagger annotations
 * label them in API docs.
 */
package com.calnelor.seller.invoice.models.entity

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel("获取发票版式文件结果")
data class TaxWareInvoiceVoucherReply(
		@ApiModelProperty("版式文件类型")
		val fileType:String?,
		@ApiModelProperty("版式文件地址")
		val voucherUrl:String?,
		val voucher:InvoiceVoucherUrlData?
		)
