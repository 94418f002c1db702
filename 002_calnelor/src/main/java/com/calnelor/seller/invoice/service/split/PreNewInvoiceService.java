/*
 * Declares a polling query for split and make-out results and three deletion operations, each
 * keyed by one sales bill id and returning a long.
 */
package com.calnelor.seller.invoice.service.split;

import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResponse;

public interface PreNewInvoiceService {

    MsPollingSplitAndMakeOutResponse querySplitResult(MsPollingSplitAndMakeOutRequest msPollingSplitAndMakeOutRequest);

    long delPreInvoice(Long salesBillId);

    long delPreInvoiceNew(Long salesBillId);

    long delUltramanInvoice(Long salesBillId);
}
