/*
 * Contract for recording a pre-invoice make-out retry, inserting or updating its row.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.calnelor.seller.invoice.repository.model.InvSellerPreMakeoutRetryEntity;

public interface PreInvoiceRetryService {

    void addOrUpdateRetry(InvSellerPreMakeoutRetryEntity retryEntity);
}
