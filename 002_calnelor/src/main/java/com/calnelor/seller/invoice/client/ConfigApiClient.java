/*
 * Feign proxy routing inherited ConfigApi calls to PHOENIX-SELLER-CONFIG under the
 * /ms/api/v1/config prefix.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.seller.config.client.api.ConfigApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "PHOENIX-SELLER-CONFIG", path = "/ms/api/v1/config")
public interface ConfigApiClient extends ConfigApi {
}
