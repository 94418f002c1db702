package com.calnelor.micro.tax.device.contract.model;

import lombok.Data;

/**
 * Licence part of a device or terminal request of the tax device service: the licence type and the unique number of the device or terminal it is for.
 */
@Data
public class LicenseInfo {
    private Integer licenseType;

    private String un;
}
