/*
 * Queue names for asynchronous seller invoice work: splitting, make-out completion,
 * red-notification import and callback, pre-invoice changes, the message bus, and cooperation
 * requests for invoices, printing and red-letter documents. The names use dots, hyphens or
 * underscores, and each string must match the broker's queue name exactly.
 */
package com.calnelor.seller.invoice.constant;

/**
 * Holds only constants. The strings are used as queue names as written, so editing one changes
 * which queue is addressed.
 */
public class Queues {
    /**
     * seller异步拆分任务队列
     */
    public static final String QUEUE_ASYNC_SPLIT = "phoenix.seller.async.split";

    /**
     * 发票完成开票队列名称
     */
    public static final String INVOICE_COMPLETE_QUEUE = "bill.invoice.makeOut";

    /**
     * 营销平台导入队列
     */
    public static final String PHOENIX_RED_NOTIFICATION_IMPORT = "phoenix.red.notification.import";

    /**
     * 营销平台导入回调
     */
    public static final String PHOENIX_REDINFO_CALLBACK = "phoenix-redInfo-callback";

    /**
     * forcecasm 预制发票变更，stand通知phoenix,phoenix 接收处理
     */
    public static final String UPDATE_PRE_INVOICE_BY_CASM_CHACHED = "phoenix.sync.preinvoice.by.casm.chanaged";

    /**
     * 消息总线队列
     */
    public static final String MESSAGE_BUS_QUEUE = "phoenix.message.bus.queue";

    /**
     * 预制发票协同请求
     */
    public static final String PRE_INVOICE_COOPERATION_REQUEST = "phoenix-pre-invoice-cooperation-request";

    /**
     * 票夹/出单协同请求
     */
    public static final String INVOICE_COOPERATION_REQUEST = "phoenix-invoice-cooperation-request";

    /**
     * phoenix 通知出单申请状态
     */
    public static final String ORDER_MAKE_APPLY_STATUS = "phoenix_order_make_apply";

    /**
     * 打印发票协同请求
     */
    public static final String PRINT_INVOICE_COOPERATION_REQUEST = "phoenix-print-invoice-cooperation-request";

    /**
     * 红冲确认单相关协同请求
     */
    public static final String RED_CONFIRMATION_COOPERATION_REQUEST = "phoenix-red-confirmation-cooperation-request";

    /**
     * 红字信息表相关协同请求
     */
    public static final String RED_LETTER_COOPERATION_REQUEST = "phoenix-red-letter-cooperation-request";

}
