/*
 * Carries the body of an add-device call: device details, license information and a serial number.
 * Jackson binds each field to the JSON property of the same name.
 */
package com.calnelor.seller.config.proxy.model.device;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.micro.tax.device.contract.model.LicenseInfo;

public class RestAddDeviceRequest {

    /**
     * Device details use the REST-side RestDeviceInfo type, while the license uses the contract's
     * LicenseInfo type directly.
     */
    @JsonProperty("deviceInfo")
    private RestDeviceInfo deviceInfo = null;

    @JsonProperty("licenseInfo")
    private LicenseInfo licenseInfo = null;

    @JsonProperty("serialNo")
    private String serialNo;

    public RestDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(RestDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public LicenseInfo getLicenseInfo() {
        return licenseInfo;
    }

    public void setLicenseInfo(LicenseInfo licenseInfo) {
        this.licenseInfo = licenseInfo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * serialNo is wrapped in quotes in the output, and the nested objects rely on their own
     * toString.
     */
    @Override
    public String toString() {
        return "RestAddDeviceRequest{" +
                "deviceInfo=" + deviceInfo +
                ", licenseInfo=" + licenseInfo +
                ", serialNo='" + serialNo + '\'' +
                '}';
    }
}
