/*
 * Defines splitting by amount (code 1) or by quantity (code 2), serialized through
 * SplitMethodSerializer.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = SplitMethodSerializer::class)
enum class SplitMethod(
    override var code: Byte,
    override var description: String
) : TypeEnum<Byte> {
    SPLIT_AMOUNT(1, "拆分金额"),
    SPLIT_QUANTITY(2, "拆分数量")
}
