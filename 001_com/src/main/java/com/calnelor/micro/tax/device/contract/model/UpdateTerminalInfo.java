package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

import lombok.Data;

/**
 * The changed fields of a terminal of the tax device service.
 */
@Data
public class UpdateTerminalInfo {
    private Long id;

    private Long deviceId;

    private String deviceUn;

    private String terminalNo;

    private String terminalName;

    private Integer terminalType;

    private List<String> invoiceType;

    private List<String> supportService;

    private OperateInfo operateInfo;
}
