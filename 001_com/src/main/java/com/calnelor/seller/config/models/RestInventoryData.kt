/*
 * Holds one inventory entry as a mutable model: a quantity for a tax code and invoice type, plus
 * an optional nested list of per-device entries.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * Every field is nullable, so callers must handle absent values.
 */
@ApiModel("单个库存对象")
data class RestInventoryData(

    @ApiModelProperty("税号")
    var taxCode: String?,
    @ApiModelProperty("发票类型")
    var invoiceType: String?,
    @ApiModelProperty("库存数量")
    var quantity: Int?,
    @ApiModelProperty("设备库存列表")
    var deviceInventoryList: MutableList<RestDeviceInventory>?
)
