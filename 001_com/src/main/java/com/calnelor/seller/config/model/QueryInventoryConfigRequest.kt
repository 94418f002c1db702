package com.calnelor.seller.config.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * 查询库存预警
 */
@ApiModel("查询库存预警请求")
data class QueryInventoryConfigRequest(
    @ApiModelProperty(value = "查询条件")
    val conditionInfoList: List<com.calnelor.seller.config.model.ConditionQueryInfo> = emptyList(),
    @ApiModelProperty(value = "分页信息")
    val page: com.calnelor.seller.config.model.PageInfo = com.calnelor.seller.config.model.PageInfo(),
    @ApiModelProperty(value = "排序信息")
    val sorts: com.calnelor.seller.config.model.SortInfo? = null
)
