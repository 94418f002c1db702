/*
 * Mutable request holding smart-match parameters and optional filters for account group, items,
 * dates, invoice kind and verification status, plus export id lists.
 */
package com.calnelor.bizorder.data

/**
 * Every field starts null, and nothing here checks them, so callers set only the filters they
 * need.
 */
class SmartMatchInvoiceRequest {

    /**
     * 智能匹配参数
     */
    var matchingMain: MatchingMain? = null

    /**
     * 账号组id
     */
    var sellerGroupId: String? = null

    /**
     * 匹配的itemIds
     */
    var itemIdList: List<String?>? = null

    /**
     * 日期范围
     */
    var rangeTimes: List<String?>? = null

    /**
     * 发票种类
     */
    var invoiceKindList: List<String?>? = null

    /**
     * 发票验真状态
     */
    var identifyStatusList: List<String?>? = null

    /**
     * 请求来源 0:查询，1:重新匹配
     */
    var requestSource: String? = null

    /**
     * exportExcel 后端带下来的结果
     */
    var invoiceIdList: List<String?>? = null

    /**
     * exportExcel 前端带下来的排除项
     */
    var excludeInvoiceIdList: List<String?>? = null
}
