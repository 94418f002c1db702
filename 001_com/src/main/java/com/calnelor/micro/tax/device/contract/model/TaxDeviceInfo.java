package com.calnelor.micro.tax.device.contract.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The tax-control part of a device: its type, machine number, deploy type and the invoice types it
 * can issue.
 */
@Data
public class TaxDeviceInfo implements Serializable {

    private Integer taxDeviceType;

    private String taxDeviceMachineNo;

    private Integer deployType;

    private List<String> invoiceType;
}
