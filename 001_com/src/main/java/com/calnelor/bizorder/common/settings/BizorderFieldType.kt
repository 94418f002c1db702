/*
 * Defines the two bizorder field kinds, each with a fixed Byte code and label, serialized through
 * BizorderFieldTypeSerializer.
 */
package com.calnelor.bizorder.common.settings

import com.calnelor.bizorder.common.TypeEnum
import kotlinx.serialization.Serializable

@Serializable(with = BizorderFieldTypeSerializer::class)
enum class BizorderFieldType(override val code: Byte, override val description: String? = null) : TypeEnum<Byte> {
    HEADER(1, "业务单"),
    DETAIL(2, "明细")
    ;
}
