/*
 * Swagger model naming a sort field and its sort direction value.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * 排序信息
 */
@ApiModel("排序信息")
data class InventorySortInfo (
    @ApiModelProperty(value="排序字段")
    var field: String,
    @ApiModelProperty(value="排序方式")
    var value: String
){
    /**
     * Both default to empty strings when built without arguments.
     */
    constructor():this("","")
}
