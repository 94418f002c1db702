/*
 * Holds the filter of a terminal query: company, invoice types, terminal ids or unique numbers,
 * number, name, type, supported services and status. It is a plain getter/setter holder with no
 * checks, and every field starts null. Each setter stores the reference it is given, so lists are
 * shared with the caller and are not copied.
 */
package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

/**
 * Conditions of a terminal query.
 */
public class TerminalQueryInfo {

    /**
     * This field is the full CompanyInfo type, unlike DeviceQueryInfo, whose company filter is the
     * separate CompanyQueryInfo type.
     */
    private CompanyInfo companyInfo;
    private List<String> invoiceType;
    /**
     * Ids and unique numbers are two separate lists, so a terminal can be picked by either key.
     */
    private List<Long> terminalIds;
    private List<String> terminalUns;
    private String terminalNo;
    private String terminalName;
    /**
     * The terminal type is an Integer here, while the device query's deviceType is a String.
     */
    private Integer terminalType;
    private List<String> supportService;
    /**
     * Status is a single Integer, whereas DeviceQueryInfo.status is a list of statuses.
     */
    private Integer status;

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    public List<String> getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(List<String> invoiceType) {
        this.invoiceType = invoiceType;
    }

    public List<Long> getTerminalIds() {
        return terminalIds;
    }

    public void setTerminalIds(List<Long> terminalIds) {
        this.terminalIds = terminalIds;
    }

    public List<String> getTerminalUns() {
        return terminalUns;
    }

    public void setTerminalUns(List<String> terminalUns) {
        this.terminalUns = terminalUns;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public Integer getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
    }

    public List<String> getSupportService() {
        return supportService;
    }

    public void setSupportService(List<String> supportService) {
        this.supportService = supportService;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
