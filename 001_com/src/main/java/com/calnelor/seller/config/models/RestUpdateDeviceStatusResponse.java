package com.calnelor.seller.config.models;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Reply of the gateway: its code, message and trace id.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class RestUpdateDeviceStatusResponse extends CommonResponse {
}
