/*
 * Declares access to InvSellerBusinessLogEntity records: updating content by id and invoice id,
 * and listing entries by one or several business ids.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;

import java.util.List;

public interface SellerInvoiceBusinessLogDataService {

    int updateContentById(Long id, String content, Long invoiceId);

    List<InvSellerBusinessLogEntity> queryByBusinessIdAndOperationType(Long businessId, Integer operationType, Long businessType);

    /**
     * Argument types are swapped from the method above: here businessType is Integer and
     * operationType is Long, so argument order must be watched.
     */
    List<InvSellerBusinessLogEntity> queryByBusinessIdAndBusinessType(Long businessId, Integer businessType, Long operationType);

    List<InvSellerBusinessLogEntity> queryByBusinessId(List<Long> businessIds, Integer operationType, Long businessType);
}
