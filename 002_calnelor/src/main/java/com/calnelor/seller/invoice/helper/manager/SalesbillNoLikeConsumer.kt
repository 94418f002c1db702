/*
 * Adds a prefix LIKE condition on the original sales bill number to each Criteria it accepts.
 */
package com.calnelor.seller.invoice.helper.manager

import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailExample

import java.util.function.Consumer

class SalesbillNoLikeConsumer(private val salesbillNoStringList: List<*>?) : Consumer<InvSellerPreOriginalSalesDetailExample.Criteria> {
    override fun accept(criteria: InvSellerPreOriginalSalesDetailExample.Criteria) {
        // Only the first list element is used, so "SB01" becomes the pattern "SB01%" and matches
        // numbers starting with SB01.
        criteria.andOriginalSalesbillNoLike((salesbillNoStringList!![0] as String?) + "%")
    }
}
