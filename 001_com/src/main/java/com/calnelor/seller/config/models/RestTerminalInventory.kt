/*
 * Pairs a terminal number with its inventory quantity; both values are nullable.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel("终端库存信息")
data class RestTerminalInventory(
    @ApiModelProperty("终端编号")
    var terminalNo: String?,
    @ApiModelProperty("库存信息")
    var quantity: Int?
)
