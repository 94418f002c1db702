/*
 * Request for sending a license, on top of what it inherits from CommonRequest. It holds a license
 * type, a un value, a receiver email address and operate info, each bound to its JSON key by
 * @JsonProperty. Every field starts null and nothing here checks any of them, including the
 * email's format.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.micro.tax.device.contract.model.OperateInfo;

public class RestSendLicenseRequest extends CommonRequest {


    /**
     * Boxed Integer, so an omitted type stays null rather than zero.
     */
    @JsonProperty("licenseType")
    private Integer licenseType = null;

    @JsonProperty("un")
    private String un = null;


    @JsonProperty("receiverEmail")
    private String receiverEmail = null;


    @JsonProperty("operateInfo")
    private OperateInfo operateInfo = null;

    public Integer getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(Integer licenseType) {
        this.licenseType = licenseType;
    }

    public String getUn() {
        return un;
    }

    public void setUn(String un) {
        this.un = un;
    }

    public String getReceiverEmail() {
        return receiverEmail;
    }

    public void setReceiverEmail(String receiverEmail) {
        this.receiverEmail = receiverEmail;
    }

    public OperateInfo getOperateInfo() {
        return operateInfo;
    }

    public void setOperateInfo(OperateInfo operateInfo) {
        this.operateInfo = operateInfo;
    }

    /**
     * Prints only this class's four fields, not any state inherited from CommonRequest.
     */
    @Override
    public String toString() {
        return "RestSendLicenseRequest{" +
                "licenseType=" + licenseType +
                ", un='" + un + '\'' +
                ", receiverEmail='" + receiverEmail + '\'' +
                ", operateInfo=" + operateInfo +
                '}';
    }
}
