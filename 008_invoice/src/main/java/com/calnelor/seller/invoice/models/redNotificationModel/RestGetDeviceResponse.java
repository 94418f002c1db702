/*
 * Pairs the shared response fields from CommonResponse with a device lookup result.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import com.calnelor.seller.invoice.service.proxy.model.CommonResponse;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.GetDeviceResult;

public class RestGetDeviceResponse extends CommonResponse {

    private GetDeviceResult result;

    public GetDeviceResult getResult() {
        return result;
    }

    public void setResult(GetDeviceResult result) {
        this.result = result;
    }

    @Override
    public String toString(){
        // Prints only the result field; the fields inherited from CommonResponse do not appear
        // here.
        return "RestGetDeviceResponse{result=" + result + '}';
    }
}
