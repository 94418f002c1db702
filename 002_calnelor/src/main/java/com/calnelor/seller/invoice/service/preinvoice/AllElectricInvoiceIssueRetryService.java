/*
 * Declares the issue-retry contract for pre-invoices: a no-argument retry run, recording a failed
 * issue against pre-invoice ids with seller and error details, and resetting those records for an
 * operator.
 */
package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.xplatframework.model.Response;

import java.util.List;

public interface AllElectricInvoiceIssueRetryService {

    Response allElectricInvoiceIsseRetry();

    void issueFailRetryRecord(List<Long> preInvoiceIds, String errorCollectionId, Long sellerId, String errMsg,
                                       String invoiceDates, Integer preInvoiceType);

    void resetIssueRetryLog(List<Long> filterPreInvoiceEntityIds, Long operatorId);


}
