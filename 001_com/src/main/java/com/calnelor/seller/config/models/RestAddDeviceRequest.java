/*
 * Request body pairing a device description with license info and a serial number. @JsonProperty
 * binds each one to the JSON key of the same name. The fields are held through plain getters and
 * setters, and nothing is checked, so any of them may stay null.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.micro.tax.device.contract.model.LicenseInfo;

public class RestAddDeviceRequest  {

    /**
     * Starts null, so a JSON body without deviceInfo leaves it unset.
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



    @Override
    public String toString() {
        return "RestAddDeviceRequest{" +
                "deviceInfo=" + deviceInfo +
                ", licenseInfo=" + licenseInfo +
                ", serialNo='" + serialNo + '\'' +
                '}';
    }
}
