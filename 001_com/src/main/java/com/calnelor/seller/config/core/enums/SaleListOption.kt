/*
 * Sale list printing choice: "1" yes, "2" no, "3" forces a sale list.
 */
package com.calnelor.seller.config.core.enums

/**
 * 是否打印销货清单
 */
enum class SaleListOption(override val code: String, override val description: String?) :
    TypeEnum<String> {
    TRUE("1", "是"),
    FALSE("2", "否"),
    FORCE("3", "强制销货清单")
}
