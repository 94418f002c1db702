/*
 * Swagger model for one operation-log entry of an inventory warning, linked by inventoryId, with
 * an action code, a message, and creation time and creator stored as strings.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel("查看库存预警操作日志")
data class InventoryLogData (
                             @ApiModelProperty(value = "id")
                             var id : Long,
                             @ApiModelProperty(value = "库存预警id")
                             var inventoryId : Long,
                             @ApiModelProperty(value = "行为类型 0-新增 1-更新 2-删除 3-发送邮件")
                             var action : Int,
                             @ApiModelProperty(value = "信息")
                             var message : String,
                             @ApiModelProperty(value = "创建时间")
                             var createdAt : String,
                             @ApiModelProperty(value = "创建人")
                             var createdBy : String
){
    /**
     * Every field defaults to 0 or an empty string; a default action of 0 reads as the documented
     * add code.
     */
    constructor():this(0L,0L,0,"","","")
}
