package com.calnelor.seller.invoice.models.redNotificationModel

import io.swagger.annotations.ApiModel

/**
 * @description:  开票最终条件
 */
@ApiModel("红字自定义条件查询")
data class RedNotificationOpenCondition(
        val fields:List<RedRequestField>,
        val page:Int,
        val size:Int,
        val orderByClause:String?
)
