/*
 * Serializable condition holding a field key, string values, query method, data type, field type
 * and a predefined flag; every property is nullable and mutable.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.settings.BizorderFieldType
import com.calnelor.bizorder.common.settings.FieldDataType
import com.calnelor.bizorder.common.settings.QueryMethod
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class Condition(
    var fieldKey: String?,
    @Contextual
    var value: List<String>?,
    var queryMethod: QueryMethod?,
    var dataType: FieldDataType?,
    var fieldType: BizorderFieldType?,
    var predefined: Boolean?
)
