/*
 * Result payload of a terminal query: page info, the list of terminals found and a trace id. They
 * are held through plain getters and setters with no defaults, so each stays null until set.
 */
package com.calnelor.seller.config.models;

import com.calnelor.micro.tax.device.contract.model.ResponsePageInfo;

import java.util.List;

public class RestGetTerminalResult {

    private ResponsePageInfo  pageInfo;

    private List<RestTerminalQueryResponseInfo> terminals;

    private String traceId;

    public ResponsePageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(ResponsePageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<RestTerminalQueryResponseInfo> getTerminals() {
        return terminals;
    }

    public void setTerminals(List<RestTerminalQueryResponseInfo> terminals) {
        this.terminals = terminals;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Only traceId is quoted; pageInfo and each list entry print through their own toString, and a
     * null list prints as null.
     */
    @Override
    public String toString() {
        return "RestGetTerminalResult{" +
                "pageInfo=" + pageInfo +
                ", terminals=" + terminals +
                ", traceId='" + traceId + '\'' +
                '}';
    }
}
