/*
 * Feign client exposing the company API against the bss external service and its base path.
 */
package com.calnelor.seller.config.client;

import com.calnelor.bss.external.client.api.CompanyApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-bssexternal-service",path = "/ms/api/v1/bssexternal")
public interface CompanyApiClient extends CompanyApi {



}
