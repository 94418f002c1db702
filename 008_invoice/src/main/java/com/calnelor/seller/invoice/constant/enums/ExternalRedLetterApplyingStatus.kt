/*
 * Defines the four red-letter application states shown externally, numbered 1 to 4, along with a
 * companion function that translates internal state numbers into them.
 */
package com.calnelor.seller.invoice.constant.enums

/**
 * 对外的红字信息申请状态枚举
 */
enum class ExternalRedLetterApplyingStatus(val value: Int, val description: String) : ValueEnum<Int> {

    /**
     * 审核通过
     */
    AUDITED(1, "审核通过") {
        override fun getValue(): Int = value
    },

    /**
     * 已核销
     */
    WRITTEN_OFF(2, "已核销") {
        override fun getValue(): Int = value
    },

    /**
     * 已撤销
     */
    WITHDRAW(3, "已撤销") {
        override fun getValue(): Int = value
    },

    /**
     * 其他
     */
    OTHERS(4, "其他") {
        override fun getValue(): Int = value
    };

    companion object STATIC {
        // 内部红字信息申请状态值转换为对外状态
        fun convertToExternal(value: Int): ExternalRedLetterApplyingStatus? = when(value) {
            1 -> ExternalRedLetterApplyingStatus.AUDITED
            3 -> ExternalRedLetterApplyingStatus.WRITTEN_OFF
            4 -> ExternalRedLetterApplyingStatus.WITHDRAW
            5 -> ExternalRedLetterApplyingStatus.OTHERS
            else -> null
        }
    }

}
