package com.calnelor.seller.invoice.models.entity

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * 获取发票版式文件结果
 */
@ApiModel(value = "获取发票版式文件结果")
data class TaxWareInvoiceVoucherReply(
        @ApiModelProperty(value = "版式文件类型")
         val fileType:String?,
        @ApiModelProperty(value = "版式文件地址")
         val voucherUrl:String?,
         val voucher:InvoiceVoucherUrlData?
)
