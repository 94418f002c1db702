/*
 * Extends the shared response envelope with the add-terminal result; unlike the sibling responses,
 * it defines no toString.
 */
package com.calnelor.seller.config.proxy.model.device;

public class RestAddTerminalResponse extends CommonResponse{

    private RestAddTerminalResult result;

    public RestAddTerminalResult getResult() {
        return result;
    }

    public void setResult(RestAddTerminalResult result) {
        this.result = result;
    }
}
