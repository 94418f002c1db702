package com.calnelor.micro.tax.device.contract.model;

import lombok.Data;

/**
 * Reply of sending a licence: the head, code 1 on success.
 */
@Data
public class SendLicenseResponse {
    private ResponseHead head;
}
