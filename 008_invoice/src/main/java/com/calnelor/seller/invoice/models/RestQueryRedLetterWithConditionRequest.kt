/*
 * Paged query built from a list of field conditions and an order-by clause.
 */
package com.calnelor.seller.invoice.models

import io.swagger.annotations.ApiModel

@ApiModel(value = "根据条件查询红字信息")
data class RestQueryRedLetterWithConditionRequest (
    val fields: List<RestQueryRedLetterCondition>?,
    val page: Int?,
    val size: Int?,
    val orderByClause: String?
)
