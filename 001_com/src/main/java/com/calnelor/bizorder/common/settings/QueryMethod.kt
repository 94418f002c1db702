/*
 * Lists the ways a field can be queried, each with a fixed Byte code from 1 to 5, serialized
 * through QueryMethodSerializer.
 */
package com.calnelor.bizorder.common.settings

import com.calnelor.bizorder.common.TypeEnum
import kotlinx.serialization.Serializable

@Serializable(with = QueryMethodSerializer::class)
enum class QueryMethod(override val code: Byte, override val description: String? = null) : TypeEnum<Byte> {
    EXACT_MATCH(1, "精确查询"),
    FUZZY_MATCH(2, "模糊查询"),
    RANGE_MATCH(3, "范围查询"),
    ENUM_CHECKBOX(4, "枚举复选"),
    ENUM_RADIO(5, "枚举单选")
    ;
}
