package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

import lombok.Data;

/**
 * A terminal to add on the tax device service: the device it is on, its company, number, name, type, invoice types, services and status.
 */
@Data
public class TerminalInfo {
    private Long deviceId;

    private String deviceUn;

    private CompanyInfo companyInfo;

    private String terminalNo;

    private String terminalName;

    private Integer terminalType;

    private List<String> invoiceType;

    private List<String> supportService;

    private Integer status;

    private OperateInfo operateInfo;

    private String fromSystem;
}
