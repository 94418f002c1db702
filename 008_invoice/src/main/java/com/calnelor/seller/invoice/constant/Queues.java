/*
 * Names of message queues, kept as string constants. The strings mix dot, hyphen and underscore
 * separators and several prefixes, so each name has to be copied exactly rather than rebuilt from
 * a pattern; a one-character difference gives a different queue name. None of them takes a format
 * argument.
 */
package com.calnelor.seller.invoice.constant;

/**
 * @description: 定义Queues相关
 */
public class Queues {

    /**
     * 异步拆票队列
     */
    public static final String QUEUE_ASYNC_SPLIT = "phoenix.seller.async.split";


    /**
     * 开票结果处理消息队列
     */
    public static final String INVOICE_COMPLETE_QUEUE = "bill.invoice.makeOut";

    /**
     * 红字信息导入完成消息队列
     */
    public static final String PHOENIX_RED_NOTIFICATION_IMPORT = "phoenix.red.notification.import";

    /**
     * 红字信息回调队列
     */
    public static final String PHOENIX_REDINFO_CALLBACK = "phoenix-redInfo-callback";

    /**
     * 预制发票变化时，同步预制发票
     */
    public static final String UPDATE_PRE_INVOICE_BY_CASM_CHACHED = "phoenix.sync.preinvoice.by.casm.chanaged";

    /**
     * 总线消息队列
     */
    public static final String MESSAGE_BUS_QUEUE = "phoenix.message.bus.queue";

    /**
     * 调中台预制发票队列
     */
    public static final String PRE_INVOICE_COOPERATION_REQUEST = "phoenix-pre-invoice-cooperation-request";

    /**
     * 调中台正式发票队列
     */
    public static final String INVOICE_COOPERATION_REQUEST = "phoenix-invoice-cooperation-request";
    /**
     * 调中台发送发票队列
     */
    public static final String SEND_INVOICE_COOPERATION = "phoenix-send-invoice-cooperation";

    /**
     * 调正式发票-订单状态
     */
    public static final String ORDER_MAKE_APPLY_STATUS = "phoenix_order_make_apply";

    /**
     * 调中台打票队列
     */
    public static final String PRINT_INVOICE_COOPERATION_REQUEST = "phoenix-print-invoice-cooperation-request";

    /**
     * 调中台红字确认信息队列
     */
    public static final String RED_CONFIRMATION_COOPERATION_REQUEST = "phoenix-red-confirmation-cooperation-request";

    /**
     * 调中台红字信息队列
     */
    public static final String RED_LETTER_COOPERATION_REQUEST = "phoenix-red-letter-cooperation-request";

    /**
     * Starts with "bill." like INVOICE_COMPLETE_QUEUE rather than "phoenix", and uses dots as
     * separators.
     */
    public static final String BILL_BACK_FILL_RED_LETTER_MQ_QUEUE = "bill.backfill.red.letter.confirmation";

    /**
     * Hyphen-separated and ending in "-cooperation-request" like the cooperation queues above, but
     * with a "phoenix-voucher-ready" prefix.
     */
    public static final String PHOENIX_VOUCHER_READY_INVOICE_COOPERATION_REQUEST = "phoenix-voucher-ready-invoice-cooperation-request";

    /**
     * 发票共享新增消息队列
     */
    public final static String SHARING_ADD_QUEUE = "invoice.sharing.add.queue";

}
