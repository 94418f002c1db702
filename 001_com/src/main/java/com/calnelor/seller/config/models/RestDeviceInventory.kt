/*
 * Describes a device's inventory quantity and, for servers only, its per-terminal inventory list.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * All three fields are nullable with no defaults, so each must be passed explicitly, even if it is
 * null.
 */
@ApiModel("设备库存信息")
data class RestDeviceInventory(
    @ApiModelProperty("设备编号")
    var deviceNo: String?,

    @ApiModelProperty("库存数量")
    var quantity: Int?,

    @ApiModelProperty("终端库存列表：仅服务器有用")
    var terminalInventoryList: List<RestTerminalInventory>?
)
