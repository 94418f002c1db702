/*
 * Lists the actions a cooperation message can carry for pre-invoices and blue invoices, each with
 * an internal number and a description. For two of the constants, getValue differs from that
 * internal number.
 */
package com.calnelor.seller.invoice.constant.enums

/**
 * Release (internal value 3) and manual sync (internal value 4) both return 2 from getValue, the
 * modify action's value. A receiver that sees only getValue cannot tell these three apart, while
 * value keeps them distinct.
 */
enum class CooperationMsgActionEnum(val value: Int, val description: String) : ValueEnum<Int> {

    /**
     * 预制发票拆分回调状态
     */
    PRE_INVOICE_SPLIT_CALLBACK_ACTION(0, "splitCallback") {
        override fun getValue(): Int = value
    },

    /**
     * 预制发票删除状态
     */
    PRE_INVOICE_DELETE_ACTION(1, "deletePreInvoice") {
        override fun getValue(): Int = value
    },

    /**
     * 预制发票修改状态
     */
    PRE_INVOICE_MODIFY_ACTION(2, "modifyPreInvoice") {
        override fun getValue(): Int = value
    },

    /**
     * 预制发票释放状态
     */
    PRE_INVOICE_RELEASE_ACTION(3, "releasePreInvoice") {
        // 对外取值与修改状态一致
        override fun getValue(): Int = PRE_INVOICE_MODIFY_ACTION.value
    },

    /**
     * 预制发票手工同步状态
     */
    PRE_INVOICE_MANUAL_SYNC_ACTION(4, "manualSyncPreInvoice") {
        // 对外取值与修改状态一致
        override fun getValue(): Int = PRE_INVOICE_MODIFY_ACTION.value
    },

    /**
     * 蓝字发票开票回调状态
     */
    INVOICE_ISSUE_CALLBACK_ACTION(5, "issueCallback") {
        override fun getValue(): Int = value
    },

    /**
     * 蓝字发票修改状态
     */
    INVOICE_MODIFY_ACTION(6, "modifyInvoice") {
        override fun getValue(): Int = value
    },

    /**
     * 蓝字发票作废、读取海关、红字信息表申请等状态
     */
    INVOICE_OTHER_ACTION(7, "otherActionInvoice") {
        override fun getValue(): Int = value
    }

}
