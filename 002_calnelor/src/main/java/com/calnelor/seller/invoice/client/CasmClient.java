/*
 * Feign proxy routing inherited CasmIndexApi calls to phoenix-casm-service under the
 * /ms/api/v1/casm prefix.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.casm.api.CasmIndexApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-casm-service",path = "/ms/api/v1/casm")
public interface CasmClient extends CasmIndexApi {
}
