/*
 * REST path constants for red-notification and red-letter confirmation endpoints. Red-notification
 * paths are built by concatenating suffixes onto BASE_URL as compile-time constants, e.g.
 * QUERY_URL resolves to "/phoenix/v1/red-notification/search". Red-letter confirmation and
 * notification-apply paths are standalone strings under "/v1/red-letter" and do not use BASE_URL.
 * No path holds a host, so each needs a base address joined in front.
 */
package com.calnelor.seller.invoice.constant;

/**
 * Interface fields are implicitly public static final, so every field here is a constant and any
 * implementing class inherits them.
 */
public interface RedNoRestUrl {

    /**
     * 红字信息接口基础路径
     */
    String BASE_URL = "/phoenix/v1/red-notification";

    /**
     * 互联网条件查询URL
     */
    String QUERY_URL = BASE_URL + "/search";

    /**
     * 按红字信息编号查询URL
     */
    String QUERY_BY_RED_NO_URL = BASE_URL + "/search/byRedNotificationNo";

    /**
     * 互联网申请红字信息
     */
    String APPLICATION_URL = BASE_URL + "/application";

    /**
     * 互联网删除红字信息URL
     */
    String DELETE_URL = BASE_URL + "/deletion";

    /**
     * 互联网同步红字信息URL
     */
    String SYNC_URL = BASE_URL + "/synchronization";

    /**
     * 根据时间区间同步红字信息
     */
    String TIME_RANGE_SYNC_URL = BASE_URL + "/time-range-synchronization";

    /**
     * Resolves to "/phoenix/v1/red-notification/" with a trailing slash, so anything appended
     * follows the slash directly.
     */
    String UPDATE_URL = BASE_URL + "/";

    /**
     * Resolves to "/phoenix/v1/red-notification/export/pdf".
     */
    String EXPORT_PDF_URL = BASE_URL + "/export/pdf";

    /**
     * 互联网运维条件查询URL
     */
    String MAINTENANCE_SEARCH_URL = BASE_URL + "/maintenance/search";

    /**
     * 互联网条件查询URL
     */
    String OPEN_QUERY_URL = BASE_URL + "/open/condition-search";

    /**
     * 互联网查询红字确认单列表
     */
    String QUERY_RED_CONFIRMATIONS_URL = "/v1/red-letter/confirmation/query-by-list";

    /**
     * 互联网查询红字确认单申请
     */
    String QUERY_RED_CONFIRMATION_APPLY_URL = "/v1/red-letter/confirmation/query-applying-task";

    /**
     * 互联网新增红字确认单
     */
    String ADD_RED_CONFIRMATION_URL = "/v1/red-letter/confirmation/add";

    /**
     * 批量新增红字确认单
     */
    String BATCH_ADD_RED_CONFIRMATION_URL = "/v1/red-letter/confirmation/addList";

    /**
     * 互联网申请红字确认单
     */
    String APPLY_RED_CONFIRMATION_URL = "/v1/red-letter/confirmation/apply";

    /**
     * 互联网更新红字确认单
     */
    String UPDATE_RED_CONFIRMATION_URL = "/v1/red-letter/confirmation/update";

    /**
     * 查询红字信息申请单
     */
    String QUERY_RED_NOTIFICATION_APPLY_URL = "/v1/red-letter/notification/query-applying-task";
    /**
     * 互联网查询红字确认单关联红票
     */
    String QUERY_RED_CONFIRMATION_RED_INVOICE_URL = "/v1/red-letter/confirmation/queryRedInvoice";

    /**
     * 查询发票红冲日志信息
     */
    String GET_LOG_BY_TX_ID= "/v1/red-letter/confirmation/queryLogByTxId";


    /**
     * Like the other confirmation paths, an absolute string under "/v1/red-letter" that is not
     * built from BASE_URL.
     */
    String RED_CONFIRM_OPERATE_URL = "/v1/red-letter/confirmation/operate";
}
