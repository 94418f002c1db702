/*
 * Contract for looking up a device by tax number, device identifiers and group.
 */
package com.calnelor.seller.invoice.service.terminal;

import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.DeviceResult;

public interface DeviceService {
    DeviceResult queryOnLineDevice(String taxNo, String deviceNo, String machineCode, Long groupId);
}
