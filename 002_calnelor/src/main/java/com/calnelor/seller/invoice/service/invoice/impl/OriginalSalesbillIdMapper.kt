/*
 * A stateless singleton function that returns the original sales bill id of a pre-invoice
 * original-sales detail row, which may be null.
 */
package com.calnelor.seller.invoice.service.invoice.impl

import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity

import java.util.function.Function

internal object OriginalSalesbillIdMapper : Function<InvSellerPreOriginalSalesDetailEntity, Long?> {
    override fun apply(entity: InvSellerPreOriginalSalesDetailEntity): Long? {
        return entity.originalSalesbillId
    }
}
