package com.calnelor.seller.config.core.enums

/**
 * 打印单价数量
 */
enum class UnitPriceAmountOps(override val code: String, override val description: String?) :
    TypeEnum<String> {
    /**
     * TRUE is "0" and FALSE is "1", the same as PrintItemSpecFlag.
     */
    TRUE("0", "打印单价数量"),
    FALSE("1", "不打印单价数量")
}
