package com.calnelor.seller.config.models;

import java.util.List;

import lombok.Data;

/**
 * A device as the tax device gateway returns and takes it.
 */
@Data
public class RestDeviceInfo {
    private Long id;

    private String deviceNo;

    private String deviceName;

    private String deviceType;

    private String deviceUn;

    private RestCompanyInfo companyInfo;

    private List<String> service;

    private Integer status;

    private Boolean hasLicenseFlag;

    private RestTaxDeviceInfo taxDeviceInfo;

    private RestOperateInfo operateInfo;
}
