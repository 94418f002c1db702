package com.calnelor.seller.config.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * 分页信息
 */
@ApiModel(value = "分页信息")
data class PageInfo(
        @ApiModelProperty(value = "页码")
        var pageNo: Int = 1,
        @ApiModelProperty(value = "当页大小")
        var pageSize: Int = 20
)
