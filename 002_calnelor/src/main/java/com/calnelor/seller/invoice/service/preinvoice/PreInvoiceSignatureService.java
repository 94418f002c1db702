/*
 * Takes the pre-invoice entities produced by a split and updates their signature.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.util.List;

public interface PreInvoiceSignatureService {

    void updatePreInvoiceSignature(List<InvSellerPreInvoiceEntity> splittedEntityList);

}
