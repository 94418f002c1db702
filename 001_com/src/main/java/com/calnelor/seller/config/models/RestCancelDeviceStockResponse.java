package com.calnelor.seller.config.models;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Reply of cancelling a device stock subscription on the gateway.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class RestCancelDeviceStockResponse extends CommonResponse {
    private RestResponseResult result;
}
