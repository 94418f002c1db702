package com.calnelor.micro.tax.device.contract.model;

import lombok.Data;

/**
 * Reply of a device status change: the head, code 1 on success.
 */
@Data
public class UpdateDeviceStatusResponse {
    private ResponseHead head;
}
