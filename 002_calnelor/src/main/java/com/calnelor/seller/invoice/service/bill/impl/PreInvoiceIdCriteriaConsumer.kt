/*
 * Adds a filter to seller-invoice example criteria so that only rows whose pre-invoice id is in
 * the given list match.
 */
package com.calnelor.seller.invoice.service.bill.impl

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample
import java.util.function.Consumer

internal class PreInvoiceIdCriteriaConsumer(private val preInvoiceIds: List<Long>) : Consumer<InvSellerInvoiceExample.Criteria> {
    override fun accept(criteria: InvSellerInvoiceExample.Criteria) {
        criteria.andPreInvoiceIdIn(preInvoiceIds)
    }
}
