/*
 * Defines a byte-coded flag for whether preferential tax treatment applies: YES is 1 and NO is 2.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = TaxPreferentialSerializer::class)
enum class TaxPreferential(override val code:Byte,override val description:String?):TypeEnum<Byte> {
    YES(1,"享受优惠政策"),
    NO(2,"不享受优惠政策");

}
