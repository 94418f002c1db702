/*
 * Mutable smart-match result holding per-item amount relations, reasoning text, matched invoices
 * and groups, plus progress counters.
 */
package com.calnelor.bizorder.data

class SmartMatchInvoiceResult {
    /**
     * Keyed by item id and insertion-ordered by default.
     */
    var mergedItemRelationMap: Map<String/*itemId*/, List<ItemIdToAmountInfo>> = linkedMapOf()

    /**
     * 分析结论
     */
    var makingReason: String? = null

    /**
     * 匹配结果
     */
    var invoiceMatchList: List<SmartMatchedInvoice?>? = null
    var invoiceSmartMatchGroupList: List<SmartMatchedInvoiceGroup>? = null

    var isDone: Int = 0

    var processNum: Int = 0
    var total: Int = 0
}
