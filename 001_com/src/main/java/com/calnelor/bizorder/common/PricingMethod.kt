/*
 * Two pricing methods, tax-excluded and tax-included, serialized through PricingMethodSerializer
 * as byte codes 1 and 2.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = PricingMethodSerializer::class)
enum class PricingMethod(override val code: Byte, override val description: String?): TypeEnum<Byte> {
    PRICE_EXCLUDING_TAX(1,"不含税价格"),
    PRICE_INCLUDING_TAX(2,"含税价格");
}
