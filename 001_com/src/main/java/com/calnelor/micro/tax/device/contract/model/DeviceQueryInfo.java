package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

/**
 * Conditions of a device query: the company, the status and the services the device supports.
 */
public class DeviceQueryInfo {

    private CompanyQueryInfo companyInfo;
    private Integer status;
    private List<String> supportService;

    public CompanyQueryInfo getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyQueryInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<String> getSupportService() {
        return supportService;
    }

    public void setSupportService(List<String> supportService) {
        this.supportService = supportService;
    }
}
