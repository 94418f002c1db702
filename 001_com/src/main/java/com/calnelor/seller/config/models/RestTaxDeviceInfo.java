package com.calnelor.seller.config.models;

import java.util.List;

import lombok.Data;

/**
 * Tax-control part of a device on the tax device gateway.
 */
@Data
public class RestTaxDeviceInfo {
    private Integer taxDeviceType;

    private String taxDeviceMachineNo;

    private Integer deployType;

    private List<String> invoiceType;
}
