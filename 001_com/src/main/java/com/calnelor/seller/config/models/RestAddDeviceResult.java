package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * Result of adding a device on the gateway: its id and unique number.
 */
@Data
public class RestAddDeviceResult {
    private Long deviceId;

    private String deviceUn;

    private String traceId;
}
