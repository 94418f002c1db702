/*
 * Generic API model that pairs a result list with a total count; total is supplied separately
 * rather than computed from list.size.
 */
package com.calnelor.seller.config.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel("数据集合")
data class DataList<T>(@ApiModelProperty("结果集合") val list: List<T>,
                       @ApiModelProperty("总数") val total: Int
)
