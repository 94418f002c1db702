/*
 * Response wrapper that adds a typed RestTraceIdResult result to the inherited CommonResponse
 * fields, exposed through a plain getter and setter.
 */
package com.calnelor.seller.invoice.service.proxy.model;

import com.calnelor.seller.invoice.service.proxy.model.makeout.RestTraceIdResult;

public class RestPrintInvoiceResponse extends CommonResponse {

    private RestTraceIdResult result;

    public RestTraceIdResult getResult() {
        return result;
    }

    public void setResult(RestTraceIdResult result) {
        this.result = result;
    }
}
