package com.calnelor.seller.config.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * 更新库存预警
 */
@ApiModel("更新库存预警请求")
data class UpdateInventoryConfigRequest(
    @ApiModelProperty(value = "id")
    val id: Long = 0,
    @ApiModelProperty(value = "预警数量")
    val warnNum: Int = 0,
    @ApiModelProperty(value = "预警人集合")
    val receiverList: List<WarnReceiver> = emptyList()
)
