package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

import lombok.Data;

/**
 * Sets the status of terminals, given by id or by unique number.
 */
@Data
public class UpdateTerminalStatusRequest {
    private List<Long> terminalId;

    private List<String> terminalUns;

    private String fromSystem;

    private Integer status;

    private OperateInfo operateInfo;

    private LicenseInfo licenseInfo;
}
