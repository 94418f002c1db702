package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

import lombok.Data;

/**
 * A device of the tax device service: id, number, name, type, unique number, owning company, services, status, licence flag and its tax-control part.
 */
@Data
public class DeviceInfo {
    private Long id;

    private String deviceNo;

    private String deviceName;

    private String deviceType;

    private String deviceUn;

    private CompanyInfo companyInfo;

    private List<String> service;

    private Integer status;

    private Boolean hasLicenseFlag;

    private TaxDeviceInfo taxDeviceInfo;

    private OperateInfo operateInfo;
}
