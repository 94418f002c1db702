/*
 * Lombok-generated data holder that pairs a serial number with a config query request.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

@Data
public class MsConfigQueryData {
    private String serialNo;
    private MsConfigQueryRequest request;
}
