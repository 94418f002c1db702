package com.calnelor.micro.tax.device.contract.model;

import lombok.Data;

/**
 * Reply of a licence request: the head (code 1 on success) and the download address of the licence file.
 */
@Data
public class AcquireLicenseResponse {
    private ResponseHead head;

    private String licenseUrl;
}
