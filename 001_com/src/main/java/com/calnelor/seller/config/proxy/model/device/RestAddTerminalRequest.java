/*
 * Carries the body of an add-terminal call. The terminal details and the license information both
 * use contract types directly, alongside a serial number.
 */
package com.calnelor.seller.config.proxy.model.device;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.micro.tax.device.contract.model.LicenseInfo;
import com.calnelor.micro.tax.device.contract.model.TerminalInfo;

public class RestAddTerminalRequest {

    /**
     * Fields start as null and there is no inclusion rule, so unset ones are written as JSON null.
     */
    @JsonProperty("terminalInfo")
    private TerminalInfo terminalInfo = null;

    @JsonProperty("licenseInfo")
    private  LicenseInfo licenseInfo = null;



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
     * The string lists fields in declaration order and wraps serialNo in quotes.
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
