/*
 * Feign client that sends company API calls to the bss external service under its base path.
 */
package com.calnelor.seller.config.client;

import com.calnelor.bss.external.client.api.CompanyApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-bssexternal-service",path="/ms/api/v1/bssexternal")
public interface BssExternalCompanyClient extends CompanyApi {



}
