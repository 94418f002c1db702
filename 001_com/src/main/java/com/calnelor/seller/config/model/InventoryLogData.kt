/*
 * Records one operation log entry for an inventory warning, tied to it by inventoryId, with an
 * action code, message, creation time and creator.
 */
package com.calnelor.seller.config.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel(value = "查看库存预警操作日志")
data class InventoryLogData(
        @ApiModelProperty(value = "id")
        var id: Long,
        @ApiModelProperty(value = "库存预警id")
        var inventoryId: Long,
        @ApiModelProperty(value = "行为类型 0-新增 1-更新 2-删除 3-发送邮件")
        var action: Int,
        @ApiModelProperty(value = "信息")
        var message: String,
        @ApiModelProperty(value = "创建时间")
        var createdAt: String,
        @ApiModelProperty(value = "创建人")
        var createdBy: String

) {
    /**
     * With this constructor, action defaults to 0, the code the annotation labels as an add.
     */
    constructor() : this(0, 0, 0, "", "", "")
}
