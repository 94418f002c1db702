/*
 * Byte-coded TypeEnum of detail mapping kinds, serialized through BizorderMappingTypeSerializer.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

/**
 * 明细映射类型
 */
@Serializable(with = BizorderMappingTypeSerializer::class)
enum class BizorderMappingType(override val code: Byte, override val description: String?) : TypeEnum<Byte> {
    /**
     * Codes run 1 to 3, so none uses 0.
     */
    DIRECT(1, "直接映射"),
    EXCLUDED_SHARING(2, "价外折扣"),
    INCLUDED_SHARING(3, "价内折扣"),
}
