/*
 * Response wrapping a RestGetDeviceResult on CommonResponse.
 */
package com.calnelor.seller.config.models;

public class RestQueryDeviceResponse  extends CommonResponse{


    private RestGetDeviceResult result;


    public RestGetDeviceResult getResult() {
        return result;
    }

    public void setResult(RestGetDeviceResult result) {
        this.result = result;
    }

    /**
     * Prints only result, not the fields inherited from CommonResponse; a null result prints as
     * null.
     */
    @Override
    public String toString() {
        return "RestQueryDeviceResponse{" +
                ", result=" + result +
                '}';
    }
}
