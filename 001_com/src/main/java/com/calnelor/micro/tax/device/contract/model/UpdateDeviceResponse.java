package com.calnelor.micro.tax.device.contract.model;

import lombok.Data;

/**
 * Reply of changing a device: the head, code 1 on success.
 */
@Data
public class UpdateDeviceResponse {
    private ResponseHead head;
}
