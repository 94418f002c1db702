/*
 * Fills an invoice query criteria with exact matches on invoice number and code, and excludes any
 * row whose status equals the DELETE status value.
 */
package com.calnelor.seller.invoice.service.invoice.impl

import com.calnelor.seller.enums.InvoiceStatus
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample

import java.util.function.Consumer

internal class InvoiceNoCodeCriteriaConsumer(private val invoiceNo: String?, private val invoiceCode: String?): Consumer<InvSellerInvoiceExample.Criteria> {
    override fun accept(example: InvSellerInvoiceExample.Criteria) {
        example.andInvoiceNoEqualTo(invoiceNo)
            .andInvoiceCodeEqualTo(invoiceCode)
            .andStatusNotEqualTo(InvoiceStatus.DELETE.value())
    }
}
