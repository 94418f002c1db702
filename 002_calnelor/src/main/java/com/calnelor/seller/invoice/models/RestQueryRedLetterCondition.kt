package com.calnelor.seller.invoice.models

/**
 * Every field is nullable; fieldQueryType decides whether value or values is read.
 */
data class RestQueryRedLetterCondition(
    /**
     * 字段名称
     */
    val fieldName: String?,

    /**
     * 字段查询方式：
     * < 小于, > 大于, = 等于，!=不等于 >=, <=，like,in
     */
    val fieldQueryType: String?,

    /**
     * 如果非in，使用该值做查询
     */
    val value: String?,

    /**
     * 如果是in，则使用该查询条件
     */
    val values: List<String>?
)
