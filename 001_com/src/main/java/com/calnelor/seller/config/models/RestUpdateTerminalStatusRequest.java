/*
 * Carries a JSON request body that names terminals by numeric id and by string code, and pairs
 * them with a source system, an integer status and attached operate and license details. Every
 * field is bound by an explicit JsonProperty name, and the fields inherited from CommonRequest
 * travel in the same body.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.micro.tax.device.contract.model.LicenseInfo;
import com.calnelor.micro.tax.device.contract.model.OperateInfo;

import java.util.ArrayList;
import java.util.List;

public class RestUpdateTerminalStatusRequest extends CommonRequest {

    /**
     * The two lists start empty, so when the JSON omits a key its setter is never called and the
     * getter returns an empty list instead of null.
     */
    @JsonProperty("terminalId")
    private List<Long> terminalId = new ArrayList<>();
    @JsonProperty("terminalUns")
    private List<String> terminalUns = new ArrayList<>();
    /**
     * These start as null, so after binding a null here means the key was absent or sent as null.
     */
    @JsonProperty("fromSystem")
    private String fromSystem = null;
    @JsonProperty("status")
    private Integer status = null;
    @JsonProperty("operateInfo")
    private OperateInfo operateInfo = null;
    @JsonProperty("licenseInfo")
    private LicenseInfo licenseInfo = null;

    public List<Long> getTerminalId() {
        return terminalId;
    }

    /**
     * The list passed in is stored as the same reference, so later changes by the caller show
     * through this object.
     */
    public void setTerminalId(List<Long> terminalId) {
        this.terminalId = terminalId;
    }

    public List<String> getTerminalUns() {
        return terminalUns;
    }

    public void setTerminalUns(List<String> terminalUns) {
        this.terminalUns = terminalUns;
    }

    public String getFromSystem() {
        return fromSystem;
    }

    public void setFromSystem(String fromSystem) {
        this.fromSystem = fromSystem;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public OperateInfo getOperateInfo() {
        return operateInfo;
    }

    public void setOperateInfo(OperateInfo operateInfo) {
        this.operateInfo = operateInfo;
    }

    public LicenseInfo getLicenseInfo() {
        return licenseInfo;
    }

    public void setLicenseInfo(LicenseInfo licenseInfo) {
        this.licenseInfo = licenseInfo;
    }

    @Override
    public String toString() {
        // The CommonRequest text is appended after the closing brace, so the output reads as this
        // class's fields followed by the parent's.
        return "RestUpdateTerminalStatusRequest{" +
                "terminalId=" + terminalId +
                ", terminalUns=" + terminalUns +
                ", fromSystem='" + fromSystem + '\'' +
                ", status=" + status +
                ", operateInfo=" + operateInfo +
                ", licenseInfo=" + licenseInfo +
                '}' + super.toString();
    }
}
