/*
 * Gives a business order's invoicing status as a fixed integer from 0 to 7, with each constant
 * overriding getValue from ValueEnum to return its own number. A companion lookup turns a
 * description string back into that number.
 */
package com.calnelor.seller.invoice.constant.enums

import java.util.Optional
import org.apache.commons.lang3.EnumUtils

/**
 * The JvmName annotation renames the property getter on the JVM to getValue_2, so it does not
 * clash with the getValue that each constant overrides.
 */
enum class BizOrderMakeOutStatusEnum(@get:JvmName("getValue_2") val value: Int, val description: String) : ValueEnum<Int> {

    /**
     * 未开票
     */
    NORMAL(0, "normal") {
        override fun getValue(): Int = value
    },

    /**
     * 部分开票
     */
    PARTIAL_ISSUE(1, "partialIssue") {
        override fun getValue(): Int = value
    },

    /**
     * 全部开票
     */
    ISSUE(2, "issue") {
        override fun getValue(): Int = value
    },

    /**
     * 正在开票
     */
    SPLIT(3, "split") {
        override fun getValue(): Int = value
    },

    /**
     * 正在开票+未开票
     */
    NORMAL_WITH_SPLIT(4, "normalWithSplit") {
        override fun getValue(): Int = value
    },

    /**
     * 未开票+全部开票
     */
    NORMAL_WITH_ISSUE(5, "normalWithIssue") {
        override fun getValue(): Int = value
    },

    /**
     * 正在开票+全部开票
     */
    SPLIT_WITH_ISSUE(6, "splitWithIssue") {
        override fun getValue(): Int = value
    },

    /**
     * 全部
     */
    ALL(7, "all") {
        override fun getValue(): Int = value
    };

    companion object STATIC {
        /**
         * Null or unmatched input gives an empty Optional. Otherwise the constants are scanned in
         * declaration order, and the first whose description equals the input exactly, case
         * included, supplies its value: "partialIssue" gives 1, and "PartialIssue" gives empty.
         */
        fun getValueByDescription(description: String?): Optional<Int> {
            return if (description != null) {
                val enumList = EnumUtils.getEnumList(BizOrderMakeOutStatusEnum::class.java)
                val bomose = enumList.firstOrNull { bizOrderMakeOutStatusEnum -> bizOrderMakeOutStatusEnum.description == description }
                Optional.ofNullable(bomose?.value)
            } else {
                Optional.empty<Int>()
            }
        }
    }


}
