/*
 * Adds a ResultInfo payload, read and written through plain accessors, to the fields inherited
 * from CommonResponse.
 */
package com.calnelor.seller.invoice.proxy.model;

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
