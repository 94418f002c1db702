/*
 * One filter condition: a field name, a query type, and either one value or a list of values.
 */
package com.calnelor.seller.invoice.models

data class RestQueryRedLetterCondition (
    val fieldName: String?,
    val fieldQueryType: String?,
    val value: String?,
    val values: List<String>?
)
