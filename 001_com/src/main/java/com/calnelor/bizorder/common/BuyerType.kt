/*
 * Defines the buyer kinds as byte codes 0 to 2, which are serialized as a single byte through
 * BuyerTypeSerializer.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = BuyerTypeSerializer::class)
enum class BuyerType(override val code: Byte, override val description: String?) : TypeEnum<Byte> {
    NOT_SET(0, "未设置"),
    COMPANY(1, "企业"),
    PERSONAL(2, "个人"),
}
