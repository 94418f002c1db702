package com.calnelor.micro.tax.device.contract.model;

import lombok.Data;

/**
 * Asks for the licence file of a device or terminal.
 */
@Data
public class AcquireLicenseRequest {
    private Integer licenseType;

    private String un;
}
