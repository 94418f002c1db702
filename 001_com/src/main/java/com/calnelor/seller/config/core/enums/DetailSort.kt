/*
 * Detail sort options, keyed by string codes "0" to "2" for toTypeEnum lookup.
 */
package com.calnelor.seller.config.core.enums

/**
 * 明细排序
 */
enum class DetailSort(override val code: String, override val description: String?) :
    TypeEnum<String> {
    ORDER("0", "顺序优先"),
    PAGE("1", "张数优先"),
    PAGE_LEAST("2", "张数最少")
}
