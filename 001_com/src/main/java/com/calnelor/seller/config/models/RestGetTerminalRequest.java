/*
 * Carries a terminal query request as a JSON body. Jackson reads and writes each field under the
 * name given in @JsonProperty. The fields combine query filters, paging and sort options, a
 * service-state flag and a serial number. Callers fill it through the setters, and any field left
 * unset stays null, so whether it appears in the JSON depends on the mapper's null-inclusion
 * setting.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.micro.tax.device.contract.model.PageInfo;
import com.calnelor.micro.tax.device.contract.model.TerminalSortInfo;

public class RestGetTerminalRequest {

    /**
     * Filter criteria for the terminal query default to null, so a request built without them
     * carries no filter object.
     */
    @JsonProperty("terminalInfo")
    private RestTerminalQueryInfo terminalInfo = null;

    @JsonProperty("pageInfo")
    private PageInfo pageInfo = null;

    @JsonProperty("sortInfo")
    private TerminalSortInfo sortInfo = null;

    /**
     * 查询税控服务状态 true-查询 false-不查询 非必传
     */
    @JsonProperty("queryServiceState")
    private Boolean queryServiceState = null;

    /**
     * Unlike the other fields, serialNo has no explicit null initializer, but as an object field
     * it still starts as null.
     */
    @JsonProperty("serialNo")
    private String serialNo;

    public RestTerminalQueryInfo getTerminalInfo() {
        return terminalInfo;
    }

    public void setTerminalInfo(
            final RestTerminalQueryInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(final PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public TerminalSortInfo getSortInfo() {
        return sortInfo;
    }

    public void setSortInfo(final TerminalSortInfo sortInfo) {
        this.sortInfo = sortInfo;
    }

    /**
     * A boxed Boolean allows three states: true, false, or null when the caller left the optional
     * flag unset.
     */
    public Boolean getQueryServiceState() {
        return queryServiceState;
    }

    public void setQueryServiceState(final Boolean queryServiceState) {
        this.queryServiceState = queryServiceState;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(final String serialNo) {
        this.serialNo = serialNo;
    }

    @Override
    public String toString() {
        // Builds a debug string from each field, where nested objects print through their own
        // toString. Only serialNo is wrapped in quotes, so a null serial shows as 'null' inside
        // them.
        return "RestGetTerminalRequest{" +
                "terminalInfo=" + terminalInfo +
                ", pageInfo=" + pageInfo +
                ", sortInfo=" + sortInfo +
                ", queryServiceState=" + queryServiceState +
                ", serialNo='" + serialNo + '\'' +
                '}';
    }
}
