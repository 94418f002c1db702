package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * Common part of the requests to the tax device gateway: the serial number that traces the call.
 */
@Data
public class CommonRequest {
    private String serialNo;
}
