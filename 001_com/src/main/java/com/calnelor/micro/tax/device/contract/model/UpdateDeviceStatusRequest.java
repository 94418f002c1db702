package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

import lombok.Data;

/**
 * Sets the status of devices, given by id or by unique number.
 */
@Data
public class UpdateDeviceStatusRequest {
    private List<Long> deviceId;

    private List<String> deviceUns;

    private String fromSystem;

    private String remark;

    private OperateInfo operateInfo;

    private Integer status;

    private LicenseInfo licenseInfo;
}
