/*
 * Extends the shared envelope with the device query result.
 */
package com.calnelor.seller.config.proxy.model.device;

public class RestQueryDeviceResponse extends CommonResponse {
    private RestGetDeviceResult result;

    public RestGetDeviceResult getResult() {
        return result;
    }

    public void setResult(RestGetDeviceResult result) {
        this.result = result;
    }

    /**
     * Prints only the result, not the inherited envelope fields.
     */
    @java.lang.Override
    public String toString() {
        return "RestQueryDeviceResponse{" +
                ", result=" + result +
                '}';
    }
}
