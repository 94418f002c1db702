/*
 * Holds the broker queue names and the listener concurrency used by the import and sync listeners.
 * Each value is the literal name on the broker, so changing one points its listeners at a
 * different queue.
 */
package com.calnelor.seller.config.listeners;

/**
 * 导入队列.
 *
 */
public class Queues {
    /**
     * A String because the RabbitListener concurrency attribute takes text and must be a
     * compile-time constant; 3 gives three consumers per listener.
     */
    public static final String DEFAULT_CONCURRENT = "3";

    /**
     * The names mix dots, hyphens and underscores and must match the broker exactly; listeners
     * that use them in queuesToDeclare declare the queue if it is absent.
     */
    public static final String SPLIT_CONFIG_IMPORT = "phoenix.split.config.import";

    public static final String TITLE_CONFIG_IMPORT = "phoenix.title.personConfig.import";

    public static final String FIRST_ISSUER_CONFIG_IMPORT = "phoenix.first.issuer.config.import";

    public static final String MULTI_TITLE_CONFIG_IMPORT = "phoenix.multiTitle.config.import";

    public static final String PERSON_CONFIG_IMPORT = "phoenix.person.config.import";

    public static final String PHOENIX_TERMINAL_IMPORT = "phoenix.terminal.import";

    /**
     * SKU_IMPORT is consumed from the broker, while SKU_GOODS_IMPORT below is the target name
     * GoodsImportListener gives to SQSSender.
     */
    public static final String SKU_IMPORT = "phoenix.sku.import";


    public static final String PHOENIX_RELATION_TERMINAL_IMPORT = "phoenix.relation.terminal.import";

    public static final String SYCN_INVOICE_INVENTORY = "phoenix-sycn-invoice-inventory";

    /**
     * 终端拉取发票 queue
     */
    public static final String QUEUE_INVOICE_DRAW_OUT = "phoenix-invoice-draw-out";

    /**
     * 同步发票queue
     */
    public static final String QUEUE_TAX_ELSYNC_INVOICE = "purchaser-tax-elsync-invoice-queue";

    /**
     * 库存导入queue
     */
    public static final String INVENTORY_CONFIG_IMPORT = "phoenix.inventory.config.import";

    /**
     * 手工开票金额预警规则导入
     */
    public static final String ISSUE_VALIDATE_CONFIG_IMPORT = "phoenix.issue.validate.config.import";

    /**
     * 销方业务文件导入
     */
    public static final String SELLER_BUSINESS_IMPORT = "phoenix.seller.business.file.import";

    /**
     * 开卡同步限额 queue
     */

    public static final String taxware_device_qualifications = "taxware_device_qualifications";

    /**
     * 商品导入,sqs消息
     */

    public static final String SKU_GOODS_IMPORT = "goods-manager-import-deal";

    public static final String IT_BUS_PRIORITY_HIGH = "it-bus-priority-high";


    /**
     * 组织架构信息变化推送税号/抬头
     */
    public static final String ORG_DATA_CHANGE_FOR_INVOICE_AND_PRE = "org_data_change_for_invoice_and_pre";

    /**
     * 组织架构信息变化推送账单
     */
    public static final String ORG_DATA_CHANGE_FOR_BILL = "org_data_change_for_bill";
}
