package com.calnelor.micro.tax.device.contract.model;

import java.util.List;

import lombok.Data;

/**
 * Tax-control filter of a device query: one device type or a list of them, and the machine number.
 */
@Data
public class TaxDeviceQueryRequestInfo {
    private Integer taxDeviceType;

    private List<Integer> taxDeviceTypes;

    private String taxDeviceMachineNo;
}
