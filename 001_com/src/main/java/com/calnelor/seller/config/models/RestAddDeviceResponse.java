/*
 * Response wrapping one RestAddDeviceResult on top of CommonResponse.
 */
package com.calnelor.seller.config.models;

public class RestAddDeviceResponse  extends CommonResponse    {

    private RestAddDeviceResult result;

    public RestAddDeviceResult getResult() {
        return result;
    }

    public void setResult(RestAddDeviceResult result) {
        this.result = result;
    }

    /**
     * Prints only result; fields inherited from CommonResponse are not part of this text.
     */
    @Override
    public String toString() {
        return "RestAddDeviceResponse{" +
                "result=" + result +
                '}';
    }
}
