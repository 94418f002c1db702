/*
 * Response wrapper that extends CommonResponse with a ResultInfo result, read and written through
 * a getter and setter.
 */
package com.calnelor.seller.invoice.service.proxy.model;

import com.calnelor.seller.invoice.clientl.v2.mode.ResultInfo;

public class RestQueryMakeOutResultResponse extends CommonResponse {

    ResultInfo result;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }
}
