/*
 * Smart-combine switch: code "1" means on and "0" means off.
 */
package com.calnelor.seller.config.core.enums

/**
 * 智能组合
 */
enum class MergeBySplitField(override val code: String, override val description: String?) :
    TypeEnum<String> {
    TRUE("1", "智能组合"),
    FALSE("0", "不智能组合")

}
