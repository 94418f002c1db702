/*
 * Numbers message event types in groups of ten: 10 for business orders, 20 for pre-invoices, and
 * 30 to 34 for invoice events such as print results, red confirmation results and layout files.
 */
package com.calnelor.seller.invoice.constant.enums

/**
 * Apart from the business order event, whose description is Chinese text, the descriptions are
 * identifier-style strings in mixed case and separator styles. In every case, getValue returns the
 * integer.
 */
enum class MsgEventTypeEnum(val value: Int, val description: String) : ValueEnum<Int> {
    /**
     * 业务单
     */
    MSG_BIZ_ORDER_EVENT(10, "业务单事件") {
        override fun getValue(): Int = value
    },
    /**
     * 预制发票
     */
    MSG_PRE_INVOICE_EVENT(20, "pre_invoice_notify_event") {
        override fun getValue(): Int = value
    },
    /**
     * 发票
     */
    MGS_INVOICE_EVENT(30, "invoice_makeout_notify_event") {
        override fun getValue(): Int = value
    },
    /**
     * 打印结果事件
     */
    MSG_INVOICE_PRINT_EVENT(31, "INVOICE_PRINT") {
        override fun getValue(): Int = value
    },
    /**
     * 红字确认单全量结果事件
     */
    MSG_RED_CONFIRMATION_FULL_EVENT(32, "redletter-confirmation-full-result") {
        override fun getValue(): Int = value
    },
    /**
     * 红字确认单摘要结果事件
     */
    MSG_RED_CONFIRMATION_BRIEF_EVENT(33, "redletter-confirmation-brief-result") {
        override fun getValue(): Int = value
    },
    /**
     * 版式文件结果事件
     */
    MSG_VOUCHER_RESULT_EVENT(34, "phoenix_invoice_voucher_ready") {
        override fun getValue(): Int = value
    }
}
