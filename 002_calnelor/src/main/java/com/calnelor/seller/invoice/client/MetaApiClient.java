/*
 * Feign proxy routing inherited MetaApi calls to PHOENIX-SELLER-CONFIG under the /ms/api/v1/config
 * prefix.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.seller.config.client.api.MetaApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "PHOENIX-SELLER-CONFIG", path = "/ms/api/v1/config")
public interface MetaApiClient extends MetaApi {
}
