/*
 * Pairs a result list with a total count that nothing checks against the list's size.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel(value = "数据集合")
data class DataList<T>(
    @ApiModelProperty("结果集合")
    val list: List<T>,
    @ApiModelProperty("总数")
    val total: Int
)
