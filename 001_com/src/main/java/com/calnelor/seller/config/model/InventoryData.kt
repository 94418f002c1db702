/*
 * Holds one inventory warning setting for a company's device and invoice type: the device and
 * machine identifiers, the warning count and the list of receivers. The Swagger annotations
 * describe each field in the generated API docs.
 */
package com.calnelor.seller.config.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel(value = "库存预警数据")
data class InventoryData(
        @ApiModelProperty(value = "id")
        var id: Long,
        @ApiModelProperty(value = "公司名称")
        var companyName: String,
        @ApiModelProperty(value = "税号")
        var taxNo: String,
        @ApiModelProperty(value = "公司id")
        var companyId: Long,
        @ApiModelProperty(value = "设备编号")
        var deviceNo: String,
        @ApiModelProperty(value = "设备唯一码")
        var deviceUn : String,
        @ApiModelProperty(value = "设备类型")
        var deviceType: String,
        @ApiModelProperty(value = "开票机号")
        var machineNo: String,
        @ApiModelProperty(value = "发票类型")
        var invoiceType: String,
        @ApiModelProperty(value = "预警数量")
        var warnNum: Int,
        @ApiModelProperty(value = "预警人集合")
        var receiverList: List<WarnReceiver>
) {
    /**
     * Sets every property to 0, an empty string or an empty list, so an instance can be built with
     * no arguments and filled in through the mutable fields.
     */
    constructor() : this(0, "", "", 0,"", "" , "", "", "", 0, listOf())
}
