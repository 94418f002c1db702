package com.calnelor.seller.invoice.models.redNotificationModel

import io.swagger.annotations.ApiModel

/**
 * @description:  条件
 */
@ApiModel("红字自定义条件查询")
data class RedRequestField(
        val fieldName:String,
        val value:String?,
        val values:List<String>?,
        val fieldQueryType:String
)
