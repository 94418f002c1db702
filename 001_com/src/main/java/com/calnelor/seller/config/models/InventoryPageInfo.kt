/*
 * Swagger model carrying a requested page number and page size.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel("分页信息")
data class InventoryPageInfo (
    @ApiModelProperty(value="页码")
    var pageNo: Int,
    @ApiModelProperty(value="当页大小")
    var pageSize: Int
){
    /**
     * Defaults to page 1 with 20 entries.
     */
    constructor():this(1,20)
}
