/*
 * Request body for a device-terminal query, mapped to JSON by Jackson under explicit property
 * names and exposed through plain getters and setters. It bundles query criteria, paging, sorting,
 * a service-state flag and a serial number, and each field starts null until it is set.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.micro.tax.device.contract.model.PageInfo;
import com.calnelor.micro.tax.device.contract.model.TerminalSortInfo;

/**
 * 操作设备请求
 */
public class NewGetTerminalRequest {

    private static final long serialVersionUID = 1L;

    /**
     * 表态响应对象的terminalInfo
     */
    @JsonProperty("terminalInfo")
    private NewTerminalQueryInfo terminalInfo = null;

    /**
     * 表态响应对象的pageInfo
     */
    @JsonProperty("pageInfo")
    private PageInfo pageInfo = null;

    /**
     * 表态响应对象的sortInfo
     */
    @JsonProperty("sortInfo")
    private TerminalSortInfo sortInfo = null;

    /**
     * 表态响应对象的queryServiceState
     */
    @JsonProperty("queryServiceState")
    private Boolean queryServiceState = null;

    /**
     * Unlike the other fields, serialNo has no explicit initializer, but it still defaults to
     * null.
     */
    @JsonProperty("serialNo")
    private String serialNo;

    public NewTerminalQueryInfo getTerminalInfo() {
        return terminalInfo;
    }

    public void setTerminalInfo(NewTerminalQueryInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public TerminalSortInfo getSortInfo() {
        return sortInfo;
    }

    public void setSortInfo(TerminalSortInfo sortInfo) {
        this.sortInfo = sortInfo;
    }

    /**
     * Returns the boxed flag as stored, so it may be null, and unboxing it into a boolean throws
     * NullPointerException when it is unset.
     */
    public Boolean getQueryServiceState() {
        return queryServiceState;
    }

    public void setQueryServiceState(Boolean queryServiceState) {
        this.queryServiceState = queryServiceState;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
