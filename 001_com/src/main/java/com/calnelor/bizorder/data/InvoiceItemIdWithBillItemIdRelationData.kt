/*
 * Links one bill item id to one invoice item id, with the amount matched between them.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal

/**
 * 专用于条目id关联，并协助确定金额的类型
 */
class InvoiceItemIdWithBillItemIdRelationData {
    /**
     * bill_item_id
     */
    var itemId: String? = null
    /**
     * invoice_item_id
     */
    var invoiceItemId: String? = null
    var matchedAmount: BigDecimal? = null
}
