/*
 * Holds one red-letter query result: the record total, which Jackson writes to JSON as a string,
 * and the record list.
 */
package com.calnelor.seller.invoice.models

import com.fasterxml.jackson.annotation.JsonFormat
import io.swagger.annotations.ApiModel

@ApiModel("查询红字信息结果")
data class RestQueryRedLetterReply (
    /**
     * 记录总数
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    val total: Long?,

    /**
     * 红字信息列表
     */
    val redNotificationMainVOS: List<RestRedLetterData>?
)
