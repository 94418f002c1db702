/*
 * Partner kinds with a byte code and description, serialized by code. Codes skip 5: CHANNEL has
 * ordinal 4 but code 6.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = PartnerTypeSerializer::class)
enum class PartnerType(override val code: Byte, override val description: String?) : TypeEnum<Byte> {
    CUSTOMER(1, "客户"),
    SUPPLY(2, "供应商"),
    CUSTOMER_AND_SUPPLY(3, "客户和供应商"),
    PERSON(4, "个人"),
    CHANNEL(6, "渠道");
}
