/*
 * Declares how pre-invoices are freed: by blue id with a free type and an operation record, by a
 * request object, or for a blue pre-invoice together with an invoice id and reason. Each freeing
 * method returns a Long. addRelation links an invoice id to a pre-invoice entity under a free type
 * and the freeing user.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.seller.invoice.client.model.FreePreInvoiceRequest;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceFreeType;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

public interface FreePreInvoiceService {
    void deleteBluePreInvoiceAfterAbandonHCInvoice(InvSellerInvoiceEntity invoiceEntity);

    Long freePreInvoice(Long blueId, PreInvoiceFreeType preInvoiceFreeType,
                        InvSellerOperationEntity operationEntity);

    Long freePreInvoice2(FreePreInvoiceRequest request);

    /*
    蓝字预制发票作废时 如果有对应的红字预制发票也要作废
     */
    Long freeBluePreInvoiceHC(Long blueId, Long userResourceId,Long invoiceId,String hcReason);

    void addRelation(Long invoiceId, InvSellerPreInvoiceEntity preInvoiceEntity,
                     PreInvoiceFreeType preInvoiceFreeType, Long freeUserId);
}
