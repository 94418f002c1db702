/*
 * Stand-in for DeviceResult of the tax device (taxware) service contract; only the members that the seller services use.
 */
package com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model;

import java.io.Serializable;
import lombok.Data;

@Data
public class DeviceResult implements Serializable {
    private String deviceUn;
    private String deviceType;
}
