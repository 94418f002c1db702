/*
 * Declares one operation that links an original bill id to pre-sales detail entities, with an int
 * type.
 */
package com.calnelor.seller.invoice.service.split;

import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;

import java.util.List;

/**
 * 原始单据与预制发票关系服务
 */
public interface OriginBillPreInvoiceRelationService {

    void buildRelation(Long originBillId, List<InvSellerPreSalesDetailEntity> preSalesDetailEntityList, int type);
}
