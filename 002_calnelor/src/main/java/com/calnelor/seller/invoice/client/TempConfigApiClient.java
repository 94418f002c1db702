/*
 * Feign proxy routing inherited TempConfigApi calls to PHOENIX-SELLER-CONFIG under the
 * /ms/api/v1/config path prefix.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.seller.config.client.api.TempConfigApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "PHOENIX-SELLER-CONFIG", path = "/ms/api/v1/config")
public interface TempConfigApiClient extends TempConfigApi {
}
