package com.calnelor.micro.tax.device.contract.model;

import lombok.Data;

/**
 * Reply of adding a device: the head (code 1 on success), the new device's id and unique number.
 */
@Data
public class AddDeviceResponse {
    private ResponseHead head;

    private Long deviceId;

    private String deviceUn;
}
