/*
 * Declares the lookup of split results. querySplitResult takes a polling request and returns a
 * polling response carrying the split and make-out outcome.
 */
package com.calnelor.seller.invoice.service.pre;

import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResponse;

public interface PreInvoiceQueryService {

    /**
     * 返回拆票结果
     */
    MsPollingSplitAndMakeOutResponse querySplitResult(MsPollingSplitAndMakeOutRequest request);
}
