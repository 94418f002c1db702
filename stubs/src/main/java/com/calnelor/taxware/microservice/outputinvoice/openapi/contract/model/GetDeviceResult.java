/*
 * Stand-in for GetDeviceResult of the tax device (taxware) service contract; only the members that the seller services use.
 */
package com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model;

import java.util.List;
import lombok.Data;

@Data
public class GetDeviceResult {
    private List<DeviceResult> devices;
}
