/*
 * Criteria consumer that leaves the criteria unchanged, so the query keeps only filters added
 * elsewhere.
 */
package com.calnelor.seller.invoice.service.bill.impl

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample
import java.util.function.Consumer

internal object QueryNoticeBillReleaseCriteriaConsumer : Consumer<InvSellerInvoiceExample.Criteria> {
        override fun accept(it: InvSellerInvoiceExample.Criteria) {
            // no additional criteria
        }
}
