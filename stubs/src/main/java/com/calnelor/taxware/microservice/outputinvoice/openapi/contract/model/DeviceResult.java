/*
 * Stand-in for DeviceResult of the tax device (taxware) service contract; only the members that the seller services use.
 */
package com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model;

import lombok.Data;

@Data
public class DeviceResult {
    private String deviceUn;
    private String deviceType;
}
