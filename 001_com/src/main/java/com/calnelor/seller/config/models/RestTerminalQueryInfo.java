package com.calnelor.seller.config.models;

import java.util.List;

import lombok.Data;

/**
 * Terminal filter of a terminal query on the tax device gateway.
 */
@Data
public class RestTerminalQueryInfo {
    private RestCompanyInfo companyInfo;

    private List<String> invoiceType;

    private List<Long> terminalIds;

    private List<String> terminalUns;

    private String terminalNo;

    private String terminalName;

    private Integer terminalType;

    private List<String> supportService;

    private Integer status;
}
