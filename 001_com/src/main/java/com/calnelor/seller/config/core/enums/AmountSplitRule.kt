/*
 * Amount split rules keyed by codes "1" to "4", differing in which of unit price and total
 * quantity stays fixed.
 */
package com.calnelor.seller.config.core.enums

/**
 * 金额拆分规则
 */
enum class AmountSplitRule(override val code: String, override val description: String?) :
    TypeEnum<String> {
    SPLIT_UNIT("1", "拆分单价(总单价不变)"),
    SPLIT_QUANTITY_ROUND("2", "拆分数量,数量取整(总数量不变)"),
    SPLIT_QUANTITY("3", "拆分数量,数量不取整(总数量不变)"),
    SPLIT_QUANTITY_ALTER("4", "拆分数量(单价不变,总数量变化)")

}
