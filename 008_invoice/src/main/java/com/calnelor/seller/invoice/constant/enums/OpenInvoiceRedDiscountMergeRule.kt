/*
 * Gives the two merge rules for discount invoice lines as the integer codes 0 and 1. The value
 * getter is renamed so the overridden getValue returns the code.
 */
package com.calnelor.seller.invoice.constant.enums

/**
 * 折扣票合票规则
 */
enum class OpenInvoiceRedDiscountMergeRule (@get:JvmName("getValue_2") val value: Int, val description: String) : ValueEnum<Int> {

    /**
     * 保留单价，反算数量
     */
    UNIT_PRICE_RESERVED(0, "保留单价，反算数量") {
        override fun getValue(): Int = value
    },

    /**
     * 保留数量，反算单价
     */
    QUANTITY_RESERVED(1, "保留数量，反算单价") {
        override fun getValue(): Int = value
    }

}
