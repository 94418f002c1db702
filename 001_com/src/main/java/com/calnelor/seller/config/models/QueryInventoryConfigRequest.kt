/*
 * Request body for the inventory warning query, combining filter conditions, paging and optional
 * sorting.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * Conditions default to an empty list, paging to a fresh InventoryPageInfo, and sorts to null when
 * omitted.
 */
@ApiModel("查询库存预警请求")
data class QueryInventoryConfigRequest(

        @ApiModelProperty("查询条件")
        val conditionInfoList: List<ConditionQueryInfo> = emptyList(),

        @ApiModelProperty("分页信息")
        val page: InventoryPageInfo = InventoryPageInfo(),

        @ApiModelProperty("排序信息")
        val sorts: InventorySortInfo? = null

)
