/*
 * Declares how a pre-invoice is bound to sales-detail rows, capped by an int maximum bind count
 * and shaped by a price method, yielding a Long.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.seller.invoice.client.model.PriceMethod;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;

import java.util.List;

public interface OriginBillPreInvoiceRelationService {

    Long buildRelation(Long preInvoiceId, List<InvSellerPreSalesDetailEntity> invSellerPreSalesDetailEntityList, int maxBindCount, PriceMethod priceMethod);

}
