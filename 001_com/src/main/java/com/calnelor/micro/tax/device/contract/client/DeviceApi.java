package com.calnelor.micro.tax.device.contract.client;

import com.calnelor.micro.tax.device.contract.model.AcquireLicenseRequest;
import com.calnelor.micro.tax.device.contract.model.AcquireLicenseResponse;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Routes of the tax device service that its clients call (a Feign client extends this interface).
 */
public interface DeviceApi {

    /**
     * Asks the device service for the licence file of a device or terminal; the reply carries the
     * download address of the file and a head whose code 1 means success.
     */
    @PostMapping(value = "/taxware/v1/hardware/license/acquire", produces = {"application/json"}, consumes = {"application/json"})
    AcquireLicenseResponse deviceLicenseAcquirePost(@RequestBody AcquireLicenseRequest request);
}
