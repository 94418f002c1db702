/*
 * Extends the shared response envelope with the add-device result.
 */
package com.calnelor.seller.config.proxy.model.device;

public class RestAddDeviceResponse extends CommonResponse{

    private RestAddDeviceResult result;

    public RestAddDeviceResult getResult() {
        return result;
    }

    public void setResult(RestAddDeviceResult result) {
        this.result = result;
    }

    /**
     * Prints only the result; the inherited envelope fields are not included.
     */
    @Override
    public String toString() {
        return "RestAddDeviceResponse{" +
                "result=" + result +
                '}';
    }
}
