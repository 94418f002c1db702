/*
 * Adds a typed result to CommonResponse. The result holds QualificationInfo entries, and each
 * entry holds its LimitInfo list.
 */
package com.calnelor.micro.tax.device.contract.model;

import com.calnelor.seller.config.models.CommonResponse;

public class QueryDeviceQualificationsResponse extends CommonResponse{

    private DeviceQualificationsResult result;

    public DeviceQualificationsResult getResult() {
        return result;
    }


    public void setResult(DeviceQualificationsResult result) {
        this.result = result;
    }




}
