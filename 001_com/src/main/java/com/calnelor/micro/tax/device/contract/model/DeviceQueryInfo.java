package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

import lombok.Data;

/**
 * Conditions of a device query: device type(s), ids, unique numbers, the origin-account terminal, the company, number, name, the services the device supports, the statuses and the tax-control part.
 */
@Data
public class DeviceQueryInfo {
    private String deviceType;

    private List<String> deviceTypeList;

    private List<Long> deviceIds;

    private List<String> deviceUns;

    private Long originAccountTerminalId;

    private String originAccountTerminalUn;

    private CompanyQueryInfo companyInfo;

    private String deviceNo;

    private String deviceName;

    private List<String> supportService;

    private List<Integer> status;

    private TaxDeviceQueryRequestInfo taxDeviceInfo;
}
