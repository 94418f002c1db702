package com.calnelor.seller.invoice.listener.model

/**
 * 分发规则查询请求。
 */
data class QueryDispatchMsgRuleRequest(
        // 消息类型
        var msgType: Int = 0,
        // 销售方租户ID
        var sellerTenantId: Long = 0,
        // 购方租户ID
        var purchaserTenantId: Long = 0,
        // 发票类型
        var invoiceType: String = "",
        // 单据类型
        var businessBillType: String = "",
        // 票面类型
        var billType: String = ""
)
