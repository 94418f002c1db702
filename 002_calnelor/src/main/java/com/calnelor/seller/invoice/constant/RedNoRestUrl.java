/*
 * REST path constants for red notification operations and red-letter confirmation endpoints. Most
 * paths are built by appending a segment to BASE_URL, and QUERY_BY_RED_NO_URL extends QUERY_URL
 * further. The /v1/red-letter paths stand on their own and do not include BASE_URL. As interface
 * fields they are compile-time constants, so they can be used directly inside mapping annotations.
 */
package com.calnelor.seller.invoice.constant;

public interface RedNoRestUrl {

    /**
     * 基本url
     */
    String BASE_URL = "/phoenix/v1/red-notification";

    /**
     * 查询 url
     */
    String QUERY_URL = BASE_URL + "/search";

    /**
     * 根据红通编号查询 url
     */
    String QUERY_BY_RED_NO_URL = QUERY_URL + "/byRedNotificationNo";
    /**
     * 红字申请 url
     */
    String APPLICATION_URL = BASE_URL + "/application";

    /**
     * 删除 url
     */
    String DELETE_URL = BASE_URL + "/deletion";

    /**
     * 同步 url
     */
    String SYNC_URL = BASE_URL + "/synchronization";

    /**
     * 按时间范围同步 url
     */
    String TIME_RANGE_SYNC_URL = BASE_URL + "/time-range-synchronization";

    /**
     * 统计 url
     */
    String STATISTICS_URL = BASE_URL + "/status-statistics";

    /**
     * 更新 url
     */
    String UPDATE_URL = BASE_URL + "/";

    /**
     * 导出url
     */
    String EXPORT_PDF_URL = BASE_URL + "/export/pdf";

    /**
     * 导出url
     */
    String EXPORT_EXCEL_URL = BASE_URL + "/export/excel";

    /**
     * 维护查询url
     */
    String MAINTENANCE_SEARCH_URL = BASE_URL + "/maintenance/search";

    /**
     * 撤销
     */
    String REVOCATION_URL = BASE_URL + "/revocation";

    /**
     * Resolves to /phoenix/v1/red-notification/open/condition-search, a condition search under the
     * open sub-path.
     */
    String OPEN_QUERY_URL = BASE_URL + "/open/condition-search";
    /**
     * 查询确认单和确认单明细
     */
    String QUERY_RED_CONFIRMATIONS_URL = "/v1/red-letter/confirmation/query-by-list";
    /**
     * 查询确认单申请中任务
     */
    String QUERY_RED_CONFIRMATION_APPLY_URL = "/v1/red-letter/confirmation/query-applying-task";
    /**
     * 新增红冲确认单
     */
    String ADD_RED_CONFIRMATION_URL = "/v1/red-letter/confirmation/add";
    /**
     * 申请红冲确认单
     */
    String APPLY_RED_CONFIRMATION_URL = "/v1/red-letter/confirmation/apply";
    /**
     * 查询红字信息表申请中任务
     */
    String QUERY_RED_NOTIFICATION_APPLY_URL = "/v1/red-letter/notification/query-applying-task";
}
