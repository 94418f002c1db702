/*
 * Types the messages being dispatched, numbered 1 to 8 in declaration order: business orders,
 * pre-invoices, invoices, red-letter records, print results, red confirmations, red-letter
 * operation results and layout-file results. Each description is a Chinese label.
 */
package com.calnelor.seller.invoice.constant.enums

/**
 * The value getter is renamed on the JVM to getValue_2, so it does not clash with the getValue
 * each constant overrides from ValueEnum.
 */
enum class DispatchMsgTypeEnum (@get:JvmName("getValue_2") val value: Int, val description: String) : ValueEnum<Int> {
    /**
     * 业务单
     */
    MSG_BIZ_ORDER(1, "业务单") {
        override fun getValue(): Int = value
    },
    /**
     * 预制发票
     */
    MSG_PRE_INVOICE(2, "预制发票") {
        override fun getValue(): Int = value
    },
    /**
     * 发票
     */
    MGS_INVOICE(3, "发票") {
        override fun getValue(): Int = value
    },
    /**
     * 红字信息
     */
    MSG_REDLETTER(4, "红字信息") {
        override fun getValue(): Int = value
    },
    /**
     * 打印结果
     */
    MSG_PRINT(5, "打印结果") {
        override fun getValue(): Int = value
    },
    /**
     * 红字确认单
     */
    MSG_REDCONFIRMATION(6, "红字确认单") {
        override fun getValue(): Int = value
    },
    /**
     * 红字信息操作结果
     */
    MSG_REDLETTER_OP_RESULT(7, "红字信息操作结果") {
        override fun getValue(): Int = value
    },
    /**
     * 版式文件结果
     */
    MSG_VOUCHER_RESULT(8, "版式文件结果") {
        override fun getValue(): Int = value
    }
}
