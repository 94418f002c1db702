/*
 * Pricing method: code "0" is tax-inclusive, "1" is tax-exclusive.
 */
package com.calnelor.seller.config.core.enums

/**
 * 计价方式
 */
enum class PriceMethod(override val code: String, override val description: String?) :
    TypeEnum<String> {
    TAX_INCLUDE("0", "含税"),
    TAX_EXCLUDE("1", "不含税")

}
