/*
 * Defines byte-coded tax rate categories 1 to 5: export refund, tax-free, non-taxable, ordinary
 * zero rate and non-zero rate.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = TaxRateTypeSerializer::class)
enum class TaxRateType(override val code:Byte,override val description:String?):TypeEnum<Byte> {
    EXPORT_ZERO_TAX(1,"出口退税"),

    TAX_FREE(2,"免税"),

    NON_TAXABLE(3,"不征税"),

    GENERAL_ZERO_TAX(4,"普通0税率"),

    NON_ZERO_TAX(5,"非0税率"),
    ;
}
