/*
 * Describes a request for querying inventory, with every filter passed as a nullable string.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * Multi-value filters are single strings rather than lists, so callers join the values with commas
 * before sending.
 */
@ApiModel("调用税件查询库存请求")
data class RestQueryInventoryRequest(
    @ApiModelProperty("开票服务类型（invoice_helper：单盘，invoice_server ：税控服务器-默认类型）")
    var invoiceServiceType: String?,
    @ApiModelProperty("税号，多个值通过逗号间隔")
    var taxCodes: String?,
    @ApiModelProperty("设备编号，多个值通过逗号间隔")
    var deviceNos: String?,
    @ApiModelProperty("发票类型，多个值通过逗号间隔")
    var invoiceTypes: String?,
    @ApiModelProperty("终端编号")
    var terminalNo: String?
)
