/*
 * Request model carrying the ids to delete; leaving out ids gives an empty list rather than null.
 */
package com.calnelor.seller.config.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel("删除库存预警配置请求")
data class DeleteInventoryConfigRequest(
    @ApiModelProperty(value = "id集合")
    val ids: List<Long>  = listOf()
)
