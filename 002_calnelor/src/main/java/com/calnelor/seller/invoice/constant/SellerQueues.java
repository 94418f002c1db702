/*
 * Message queue names for seller invoice flows: make-out requests and results, print, void and
 * next-invoice callbacks, PDF generation, logistics, pre-invoice make-out and issue logging, red
 * notification events, operations imports and cooperation syncs. Every member is an interface
 * String constant. That includes DEFAULT_CONCURRENT, which holds a consumer concurrency count as
 * text rather than a queue name. Each value must match the broker's queue name exactly, and the
 * names follow several naming styles.
 */
package com.calnelor.seller.invoice.constant;

/**
 * Used only as a constant holder; interface members are implicitly public static final.
 */
public interface SellerQueues {
    /**
     * seller 接收stand的转抽像文件回调
     */
    String DEAL_PDF_REQ="deal.pdf.req";

    /**
     * phoenix监听出单审批
     */
    String MAKE_OUT_INVOICE = "makeOutInvoiceInfoQueue";
    /**
     * 发票完成申请出单请求队列
     */
    String QUEUE_MAKE_OUT_RESULT = "phoenix-standard-makeout-result";
    /**
     * 打印通知申请出单请求队列
     */
    String QUEUE_PRINTINVOICE_RESULT = "phoenix-standard-printInvoice-result";
    /**
     * 发票作废申请出单，跟进申请流向，控制打印锁
     */
    String QUEUE_INVOICEINVALID_RESULT = "phoenix-standard-invoiceInvalid-result";
    /**
     * 获取下一张发票回调，跟进申请状态插入打印锁
     */
    String QUEUE_GET_NEXTINVOICE_RESULT = "phoenix-standard-getNextInvoice-result";

    /**
     * Result queue for PDF generation. It follows the same phoenix-standard-*-result pattern as
     * the make-out and print result queues above.
     */
    String QUEUE_GENERATEPDF_RESULT = "phoenix-standard-generatePdf-result";

    /**
     * 回调fpgj
     */
    String QUEUE_INVOICE_CALLBACK_TO_FPGJ = "phoenix-fpgj-invoice_callback";
    /**
     * 更新发票签章值
     */
    String SELLER_INVOICE_SIGN_UPDATE = "seller.invoice.sign.update";

    /**
     * High-priority bus queue name. Unlike most entries here, it has no phoenix or seller prefix.
     */
    String IT_BUS_PRIORITY_HIGH = "it-bus-priority-high";
    /**
     * 塔发送物流信息到phoenix
     */
    String TOWER_LOGISTICS_SELLER = "tower_logistics_seller";

    /**
     * phoenix监听出单完成回调发送邮件队列
     */
    String ADVISE_INV_EMAIL_DATA = "adviseInvEmailData";

    /**
     * phoenix监听发送物流信息队列
     */
    String SEND_LOGISTICS_INFORMATION = "send_logistics_information";

    /**
     * 申请出单直接出单
     */
    String PIM_SELLER_DIRECT_REQ = "phoenix-pim-seller-direct-req";

    /**
     * Extract variant of the seller request, paired with PIM_SELLER_DIRECT_REQ above and the
     * manual variant below.
     */
    String PIM_SELLER_EXTRACT_REQ = "phoenix-pim-seller-extract-req";

    /**
     * Manual variant of the same request family. The pim.req.* queues further down use the same
     * direct, extract and manual split.
     */
    String PIM_SELLER_MANUAL_REQ = "phoenix-pim-seller-manual-req";

    /**
     * 税号协同通知phx队列
     */
    String PREINVOICE_RED_NO_COOPERATION_REQUEST = "inte-ant-preinvoice-redno-sync";

    /**
     * 预制发票状态协同同步队列名
     */
    String PREINVOICE_RED_STATUS_COOPERATION_REQUEST = "inte-ant-pre-invoice-status-sync";

    /**
     * 拆票回调
     */
    String SPLIT_CALLBACK = "phoenix-invoice-split-callback";
    /**
     * Queue for invoice draw-out messages, in the phoenix-invoice-* group with the split callback.
     */
    String QUEUE_INVOICE_DRAW_OUT = "phoenix-invoice-draw-out";
    /**
     * Pre-invoice data sync queue. Its name uses ant-phx, while the nearby sync queues use
     * ant-inte or inte-ant.
     */
    String ANT_PREINVOICE_DATA_COOPERATION_TO_PHX = "ant-phx-preinvoice-sync";

    /**
     * 税号协同-phoenix接收协同预制发票发票信息
     */
    String ANT_INTE_PREINVOICE_REDNO_SYNC = "ant-inte-preInvoice-redNo-sync";

    /**
     * 运维 - PDF生成
     */
    String DEV_OPS_INVOICE_GENERATE_PDF = "phoenix.invoice.devops.generate.pdf.import";

    /**
     * 运维 - 回填税号
     */
    String DEV_OPS_INVOICE_MAKEOUT = "phoenix.invoice.devops.makeout.import";

    /**
     * 运维 - 影像回传
     */
    String DEV_OPS_INVOICE_COLLABORATION = "phoenix.invoice.devops.invoice.collaboration.import";

    /**
     * 消息总线 confirm 订单回调
     */
    String BILL_EXT_UPDATE_SYCN_INVOICE = "bill.ext.update.sycn.invoice";
    /**
     * 申请出单抽象文件队列名
     */
    String RABBIT_EXCHANGE_PURCHASER_MAKE_OUT = "pim.req.sellerDirect.queue";

    /**
     * 申请出单提取文件队列名
     */
    String RABBIT_EXCHANGE_PURCHASER_EXTRACT = "pim.req.sellerExtract.queue";

    /**
     * 申请出单手动开票队列名
     */
    String RABBIT_EXCHANGE_PURCHASER_MANUAL = "pim.req.sellerManual.queue";

    /**
     * 红字信息申请成功
     */
    String PHOENIX_RED_NOTIFICATION_APPLY_SUCCESS = "phoeniRedNotificationApplySuccess";
    /**
     * 发送业务方bi报表
     */
    String invoice_send_bi_report = "invoice.send.bi.report";
    /**
     * 通知发票，更改关联订单结果
     */
    String UPDATE_BILL_TITLE = "phoenix-update-bill-title";

    /**
     * 预制发票出单队列
     */
    String PRE_INVOICE_MAKE_OUT = "pre.invoice.make.out.queue";

    /**
     * Multi-seller counterpart of PRE_INVOICE_MAKE_OUT, with the same .queue suffix.
     */
    String PRE_INVOICE_MULTI_SELLER_MAKE_OUT = "pre.invoice.multi.seller.make.out.queue";

    /**
     * Logistics sharing queue, separate from SEND_LOGISTICS_INFORMATION.
     */
    String LOGISTICS_SEND_SHARING = "logistics.send.sharing.queue";
    /**
     * 监听消费并发数
     */
    String DEFAULT_CONCURRENT = "5";

    /**
     * 出单日志队列
     */
    String PRE_INVOICE_ISSUE_LOG = "pre.invoice.issue.log.queue";

    /**
     * Monitoring counterpart of PRE_INVOICE_ISSUE_LOG.
     */
    String PRE_INVOICE_ISSUE_LOG_MONITOR = "pre.invoice.issue.log.monitor.queue";

    /**
     * 通知大数据数据统计
     */
    String BILLING_CENTER = "xplat_billing_report";

    /**
     * 纸伪打印完成，发送给发票管家数据
     */
    String PAPER_INVOICE_SEND_FPGJ = "paper_invoice_send_fpgj";
    /**
     * 协同同步发票与订单关系
     */
    String QUEUE_COOPERATION_BILL_INVOICE_REL_RESULT = "phoenix-cooperation-bill-invoice-rel-req";

    /**
     * 处理工作流同步的流程备注
     */
    String UPDATE_BILL_PROCESS_REMARK = "update_bill_process_remark";

    /**
     * 发票回填校验结果
     */
    String QUEUE_VERIFICATION_RESULT_FILL_BACK = "phoenix-standard-verify-result";
}
