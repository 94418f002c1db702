/*
 * Response wrapping one RestAddTerminalResult on CommonResponse; it has no toString override of
 * its own.
 */
package com.calnelor.seller.config.models;

public class RestAddTerminalResponse  extends CommonResponse{



    private RestAddTerminalResult result;

    public RestAddTerminalResult getResult() {
        return result;
    }

    public void setResult(RestAddTerminalResult result) {
        this.result = result;
    }
}
