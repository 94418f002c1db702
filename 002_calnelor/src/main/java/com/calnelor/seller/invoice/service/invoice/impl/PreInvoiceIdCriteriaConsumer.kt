/*
 * Restricts a detail query criteria to the given pre-invoice ids and to rows whose status equals
 * "1". The two conditions are ANDed.
 */
package com.calnelor.seller.invoice.service.invoice.impl

import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailExample

import java.util.function.Consumer

internal class PreInvoiceIdCriteriaConsumer(private val preIdList: List<Long>) : Consumer<InvSellerPreOriginalSalesDetailExample.Criteria> {
    override fun accept(param: InvSellerPreOriginalSalesDetailExample.Criteria) {
        param.andPreInvoiceIdIn(preIdList)
                .andStatusEqualTo("1")
    }
}
