/*
 * Per-recipient result carrying an invoice code and number plus a failure message; every field is
 * nullable, so any value may be missing.
 */
package com.calnelor.seller.invoice.client.invoicesharing.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel("发票接收数据")
data class RecipientData constructor(
        @ApiModelProperty("接收id")
        val recipientId:Long?,
        @ApiModelProperty("发票代码")
        val invoiceCode:String?,
        @ApiModelProperty("发票号码")
        val invoiceNo:String?,
        @ApiModelProperty("失败原因")
        val failMessage:String?
)
