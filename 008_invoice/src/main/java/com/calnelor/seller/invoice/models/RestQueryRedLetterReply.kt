/*
 * Paged query reply holding a total count and the matching RestRedLetterData entries.
 */
package com.calnelor.seller.invoice.models

import com.fasterxml.jackson.annotation.JsonFormat

import io.swagger.annotations.ApiModel

/**
 * Jackson writes total as a JSON string rather than a number.
 */
@ApiModel(value = "查询红字信息结果")
data class RestQueryRedLetterReply(

    /**
     * 总记录数
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    val total: Long?,

    /**
     * 红字信息实体
     */
    val redNotificationMainVOS: List<RestRedLetterData>?

)
