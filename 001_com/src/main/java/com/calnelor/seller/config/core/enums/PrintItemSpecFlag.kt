/*
 * Item-spec print flag: TRUE carries code "0", FALSE code "1".
 */
package com.calnelor.seller.config.core.enums

/**
 * 打印项目规格
 */
enum class PrintItemSpecFlag(override val code: String, override val description: String?) :
    TypeEnum<String> {
    TRUE("0", "是"),
    FALSE("1", "否")

}
