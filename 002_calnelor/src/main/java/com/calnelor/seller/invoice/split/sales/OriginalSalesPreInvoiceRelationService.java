package com.calnelor.seller.invoice.split.sales;

import com.calnelor.phoenix.bill.client.model.BillSourceRelationship;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExt;

import java.util.List;
import java.util.Map;

/**
 * 预制发票和原单关联关系.
 */
public interface OriginalSalesPreInvoiceRelationService {

    /**
     * 关联原单与预制发票.
     * @param sourceMap
     * @param preSalesDetails
     * @return
     */
    List<InvSellerPreOriginalSalesDetailEntity> preInvoiceToOriginalSalesBill(Map<Long, List<BillSourceRelationship>>
                                                                                  sourceMap,
                                                                              List<InvSellerPreSalesDetailExt> preSalesDetails, String userId);
}
