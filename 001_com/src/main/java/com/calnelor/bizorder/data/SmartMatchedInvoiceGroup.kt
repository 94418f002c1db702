/*
 * Groups matched invoices under a group number with recommended item relations keyed by string.
 * Every field may be null.
 */
package com.calnelor.bizorder.data

class SmartMatchedInvoiceGroup {
    var groupNo: String? = null

    var invoiceMatchList: List<SmartMatchedInvoice>? = null

    var recommendInvoiceRelationMap: Map<String, List<InvoiceItemIdWithBillItemIdRelationData>>? = null
}
