/*
 * Response wrapping a RestGetTerminalResult on CommonResponse.
 */
package com.calnelor.seller.config.models;

public class RestGetTerminalResponse  extends CommonResponse {

    private RestGetTerminalResult result;

    public RestGetTerminalResult getResult() {
        return result;
    }

    public void setResult(RestGetTerminalResult result) {
        this.result = result;
    }

    /**
     * Prints only result; fields inherited from CommonResponse are not part of this text, and a
     * null result prints as null.
     */
    @Override
    public String toString() {
        return "RestGetTerminalResponse{" +
                "result=" + result +
                '}';
    }
}
