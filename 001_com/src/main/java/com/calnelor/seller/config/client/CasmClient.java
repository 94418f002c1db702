/*
 * Feign proxy calling phoenix-casm-service at /ms/api/v1/casm with the endpoints declared in
 * CasmIndexApi.
 */
package com.calnelor.seller.config.client;

import com.calnelor.phoenix.casm.api.CasmIndexApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-casm-service", path = "/ms/api/v1/casm")
public interface CasmClient extends CasmIndexApi {

}
