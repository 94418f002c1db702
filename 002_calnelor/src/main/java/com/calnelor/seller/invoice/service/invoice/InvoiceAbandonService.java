/*
 * Declares one handler that takes a QueryInvalidResultResponse from the taxware output-invoice
 * contract and reports a boolean outcome.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryInvalidResultResponse;

public interface InvoiceAbandonService {
    boolean processAbandonResponse(QueryInvalidResultResponse queryInvalidResultResponse);
}
