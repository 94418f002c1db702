/*
 * A stateless singleton Function that reads preInvoiceId from each
 * InvSellerPreOriginalSalesDetailEntity and passes a null id through unchanged.
 */
package com.calnelor.seller.invoice.helper.manager

import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity

import java.util.function.Function

object PreInvoiceIdMapper : Function<InvSellerPreOriginalSalesDetailEntity, Long?> {
    override fun apply(entity: InvSellerPreOriginalSalesDetailEntity): Long? {
        return entity.preInvoiceId
    }
}
