/*
 * Request body for adding a terminal: a TerminalInfo, a LicenseInfo and a serial number, each
 * bound to its JSON key by @JsonProperty. It has the same shape as the device-adding request,
 * except that terminalInfo takes the place of deviceInfo, and every field starts null.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.micro.tax.device.contract.model.LicenseInfo;
import com.calnelor.micro.tax.device.contract.model.TerminalInfo;

public class RestAddTerminalRequest{

    @JsonProperty("terminalInfo")
    private TerminalInfo terminalInfo = null;

    @JsonProperty("licenseInfo")
    private LicenseInfo licenseInfo = null;

    @JsonProperty("serialNo")
    private String serialNo;

    public TerminalInfo getTerminalInfo() {
        return terminalInfo;
    }

    public void setTerminalInfo(TerminalInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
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
     * Quotes serialNo but not the two nested objects, which print through their own toString; a
     * null serialNo prints as null inside quotes.
     */
    @Override
    public String toString() {
        return "RestAddTerminalRequest{" +
                "terminalInfo=" + terminalInfo +
                ", licenseInfo=" + licenseInfo +
                ", serialNo='" + serialNo + '\'' +
                '}';
    }
}
