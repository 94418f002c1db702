/*
 * One device's qualification entry inside DeviceQualificationsResult. It holds the tax code,
 * device number and machine number, the mi and natureTaxPayer strings, a lastUpdatedAt string, and
 * a list of LimitInfo records, one per invoice type. The fields are plain holders with no
 * validation.
 */
package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

public class QualificationInfo {
    private String taxCode;
    private String deviceNo;
    /**
     * A boxed Integer, so a missing machine number is null rather than 0.
     */
    private Integer taxDeviceMachineNo;
    private String mi;
    private String natureTaxPayer;
    private String lastUpdatedAt;

    /**
     * Not initialized, so getLimitInfoList returns null until it is set, unlike the terminals list
     * in QueryTerminalResult.
     */
    private List<LimitInfo> limitInfoList;

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public Integer getTaxDeviceMachineNo() {
        return taxDeviceMachineNo;
    }

    public void setTaxDeviceMachineNo(Integer taxDeviceMachineNo) {
        this.taxDeviceMachineNo = taxDeviceMachineNo;
    }

    public String getMi() {
        return mi;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public String getNatureTaxPayer() {
        return natureTaxPayer;
    }

    public void setNatureTaxPayer(String natureTaxPayer) {
        this.natureTaxPayer = natureTaxPayer;
    }

    public List<LimitInfo> getLimitInfoList() {
        return limitInfoList;
    }

    public void setLimitInfoList(List<LimitInfo> limitInfoList) {
        this.limitInfoList = limitInfoList;
    }

    public String getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public void setLastUpdatedAt(String lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }
}
