/*
 * Byte-coded TypeEnum of business order status, serialized through BizorderStatusSerializer.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

/**
 * 业务单状态
 */
@Serializable(with = BizorderStatusSerializer::class)
enum class BizorderStatus(override val code: Byte, override val description: String?) : TypeEnum<Byte> {
    /**
     * Only two codes exist, 0 and 1.
     */
    INVALID(0, "作废"),
    VALID(1, "有效"),
}
