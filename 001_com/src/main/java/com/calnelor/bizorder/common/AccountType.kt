/*
 * Lists the two account types, each with a byte code and a description, and serializes them
 * through AccountTypeSerializer.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = AccountTypeSerializer::class)
enum class AccountType(
    override val code: Byte,
    override val description: String?
) : TypeEnum<Byte> {
    AP(1, "购方"),
    AR(2, "销方"),
    ;
}
