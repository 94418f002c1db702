/*
 * Carries a list of ids to delete.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel(value = "删除库存预警配置请求")
data class DeleteInventoryConfigRequest(
    @ApiModelProperty("id集合")
    val ids: List<Long>
) {
    /**
     * Without arguments, the id list starts empty, not null.
     */
    constructor(): this(emptyList());
}
