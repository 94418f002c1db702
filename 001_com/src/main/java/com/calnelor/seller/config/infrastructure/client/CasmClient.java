/*
 * Exposes the calls declared in CasmIndexApi as a Feign client for the casm service, under
 * /ms/api/v1/casm.
 */
package com.calnelor.seller.config.infrastructure.client;

import com.calnelor.phoenix.casm.api.CasmIndexApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-casm-service", path = "/ms/api/v1/casm")
public interface CasmClient extends CasmIndexApi {

}
