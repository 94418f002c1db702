package com.calnelor.seller.config.models;

import java.util.List;

import lombok.Data;

/**
 * The changed fields of a device on the tax device gateway.
 */
@Data
public class RestUpdateDeviceInfo {
    private Long id;

    private String deviceNo;

    private String deviceName;

    private String deviceType;

    private RestTaxDeviceInfo taxDeviceInfo;

    private List<String> service;

    private RestOperateInfo operateInfo;
}
