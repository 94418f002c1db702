/*
 * Extends the shared response envelope with a terminal query result.
 */
package com.calnelor.seller.config.proxy.model;

import com.calnelor.seller.config.proxy.model.device.CommonResponse;

public class RestGetTerminalResponse extends CommonResponse {

    private RestGetTerminalResult result;

    public RestGetTerminalResult getResult() {
        return result;
    }

    public void setResult(RestGetTerminalResult result) {
        this.result = result;
    }

    /**
     * Prints only the result; the fields inherited from CommonResponse are left out of the string.
     */
    @Override
    public String toString() {
        return "RestGetTerminalResponse{" +
                "result=" + result +
                '}';
    }
}
