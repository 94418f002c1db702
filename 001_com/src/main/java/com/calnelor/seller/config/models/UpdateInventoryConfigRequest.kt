/*
 * Carries an update to an inventory warning: the record id, the warning threshold and the
 * receivers.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel("更新库存预警请求")
data class UpdateInventoryConfigRequest(
    @ApiModelProperty("id")
    val id: Long,
    @ApiModelProperty("预警数量")
    val warnNum: Int,

    @ApiModelProperty("预警人集合")
    val receiverList: List<WarnReceiver>
){
    /**
     * The no-argument constructor gives id 0, warnNum 0 and an empty receiver list, so an instance
     * can be built empty.
     */
    constructor(): this(0,0, emptyList())
}
