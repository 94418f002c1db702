package com.calnelor.micro.tax.device.contract.model;

import lombok.Data;

/**
 * Sends the licence (activation code) of a terminal to one or more mail addresses, comma separated.
 */
@Data
public class SendLicenseRequest {
    private Integer licenseType;

    private String un;

    private String receiverEmail;

    private OperateInfo operateInfo;
}
