/*
 * Holds the same terminal query shape as NewGetTerminalRequest, but uses RestTerminalQueryInfo as
 * the criteria type. Jackson maps each field to the JSON property of the same name, and toString
 * lists every field for logging.
 */
package com.calnelor.seller.config.proxy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.micro.tax.device.contract.model.PageInfo;
import com.calnelor.micro.tax.device.contract.model.TerminalSortInfo;

public class RestGetTerminalRequest {

    /**
     * All fields start as null and there is no inclusion rule, so any field left unset is written
     * as JSON null.
     */
    @JsonProperty("terminalInfo")

    private RestTerminalQueryInfo terminalInfo = null;

    @JsonProperty("pageInfo")

    private PageInfo pageInfo = null;

    @JsonProperty("sortInfo")

    private TerminalSortInfo sortInfo = null;

    /**
     * Kept as a nullable Boolean so the caller can leave the flag unspecified instead of forcing
     * true or false.
     */
    @JsonProperty("queryServiceState")

    private Boolean queryServiceState = null;

    @JsonProperty("serialNo")
    private String serialNo;

    public RestTerminalQueryInfo getTerminalInfo() {
        return terminalInfo;
    }

    public void setTerminalInfo(RestTerminalQueryInfo terminalInfo) {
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

    /**
     * Nested objects print through their own toString. serialNo is wrapped in quotes, so a null
     * value prints as 'null' with the quotes around it.
     */
    @Override
    public String toString() {
        return "RestGetTerminalRequest{" +
                "terminalInfo=" + terminalInfo +
                ", pageInfo=" + pageInfo +
                ", sortInfo=" + sortInfo +
                ", queryServiceState=" + queryServiceState +
                ", serialNo='" + serialNo + '\'' +
                '}';
    }
}
