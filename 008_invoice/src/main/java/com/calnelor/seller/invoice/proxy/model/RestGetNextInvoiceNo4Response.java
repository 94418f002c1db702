/*
 * Adds one RestTraceIdResult result to CommonResponse, stored and returned as given by plain
 * accessors, so a missing result stays null.
 */
package com.calnelor.seller.invoice.proxy.model;

import com.calnelor.seller.invoice.proxy.model.makeout.RestTraceIdResult;

public class RestGetNextInvoiceNo4Response extends CommonResponse {
    private RestTraceIdResult result;

    public RestTraceIdResult getResult() {
        return result;
    }

    public void setResult(RestTraceIdResult result) {
        this.result = result;
    }
}
