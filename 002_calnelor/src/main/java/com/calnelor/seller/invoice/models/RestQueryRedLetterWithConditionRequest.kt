/*
 * Asks for red-letter records that match a list of field conditions, with paging and ordering.
 */
package com.calnelor.seller.invoice.models

import io.swagger.annotations.ApiModel

@ApiModel("根据条件查询红字信息")
data class RestQueryRedLetterWithConditionRequest(
    val fields:List<RestQueryRedLetterCondition>?,
    val page: Int?,
    val size: Int?,

    val orderByClause: String?
)
