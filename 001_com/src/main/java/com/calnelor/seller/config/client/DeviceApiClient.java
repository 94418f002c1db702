/*
 * Feign proxy for TAXWARE-DEVICE-API-SERVICE using the endpoints of DeviceApi; no path prefix is
 * set here.
 */
package com.calnelor.seller.config.client;

import com.calnelor.micro.tax.device.contract.client.DeviceApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient("TAXWARE-DEVICE-API-SERVICE")
public interface DeviceApiClient extends DeviceApi {

}
