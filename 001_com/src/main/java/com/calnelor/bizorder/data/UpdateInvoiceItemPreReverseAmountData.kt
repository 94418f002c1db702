/*
 * Plain holder pairing an operation type code with invoice amount entries.
 */
package com.calnelor.bizorder.data

class UpdateInvoiceItemPreReverseAmountData {
    var operationType: Int? = null
    var invoiceList: List<InvoiceAmountInfo>? = null
}
