/*
 * Request to send the invoices in invoiceIdList to email and phone recipients; only the id list is
 * non-null, so either recipient list may be absent.
 */
package com.calnelor.seller.invoice.client.invoicesharing.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * idUrlMap pairs string keys with FileUrlData entries and may itself be null.
 */
@ApiModel("根据邮箱/电话发送请求")
data class RecipientBatchSendByRequest constructor(
        @ApiModelProperty("发票id集合")
        val invoiceIdList:List<String>,
        @ApiModelProperty("邮件接收信息集合")
        val emailRecipients:List<EmailRecipient>?,
        @ApiModelProperty("短信接收信息集合")
        val phoneRecipients:List<PhoneRecipient>?,
        @ApiModelProperty("源文件地址")
        val idUrlMap: Map<String, FileUrlData>?

)
