/*
 * Lists the ways split-invoice items can be ordered; each constant pairs a stored code "0", "1" or
 * "2" with a display label.
 */
package com.calnelor.seller.config.core.enums

/**
 * 拆票明细排序方式
 */
enum class SplitRuleItemSort(private val value: String, val description: String) : ValueEnum<String> {

    /**
     * Each constant overrides getValue to return its own code, so SHEET_MINIMUM gives "2".
     */
    ORDER_PRIORITY("0", "顺序优先") {
        override fun getValue(): String {
            return ORDER_PRIORITY.value
        }
    },

    SHEET_PRIORITY("1", "张数优先") {
        override fun getValue(): String {
            return SHEET_PRIORITY.value
        }
    },

    SHEET_MINIMUM("2", "张数最少") {
        override fun getValue(): String {
            return SHEET_MINIMUM.value
        }
    };
}
