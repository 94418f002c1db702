/*
 * Reply to invoice invalidation: the CommonResponse fields plus a RestTraceIdResult payload.
 */
package com.calnelor.seller.invoice.service.proxy.model;

import com.calnelor.seller.invoice.service.proxy.model.makeout.RestTraceIdResult;

public class RestInvalidInvoiceResponse extends CommonResponse {

    /**
     * This field is null unless the reply supplied a result.
     */
    private RestTraceIdResult result;

    public RestTraceIdResult getResult() {
        return result;
    }

    public void setResult(RestTraceIdResult result) {
        this.result = result;
    }
}
