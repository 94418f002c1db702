package com.calnelor.seller.config.models;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Reply of changing a device on the gateway.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class RestUpdateDeviceResponse extends CommonResponse {
    private RestResponseResult result;
}
