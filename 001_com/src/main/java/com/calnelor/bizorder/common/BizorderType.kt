/*
 * Byte-coded TypeEnum of business order types, serialized through BizorderTypeSerializer.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

/**
 * 业务单类型
 */
@Serializable(with = BizorderTypeSerializer::class)
enum class BizorderType(override val code: Byte, override val description: String?) : TypeEnum<Byte> {
    /**
     * Codes run 1 to 6, so none uses 0.
     */
    ITEM(1, "销退单"),
    ADJUSTMENT(2, "调整单"),
    DISCOUNT(3, "折扣单"),
    REBATE(4, "返利单"),
    GIFT(5, "赠品单"),
    OTHER(6, "其他"),
}
