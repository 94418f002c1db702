package com.calnelor.seller.config.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * 排序信息
 */
@ApiModel(value = "排序信息")
data class SortInfo(
        @ApiModelProperty(value = "排序字段")
        var field: String = "",
        @ApiModelProperty(value = "排序方式")
        var value: String = ""
)
