package com.calnelor.micro.tax.device.contract.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The device a terminal is online on: its id, number, name, type, unique number, services, status
 * and tax device.
 */
@Data
public class OnlineDeviceInfo implements Serializable {

    private String deviceName;

    private String deviceType;

    private String deviceUn;

    private List<String> service;

    private Integer status;

    private Long deviceId;

    private String deviceNo;

    private TaxDeviceInfo taxDeviceInfo;
}
