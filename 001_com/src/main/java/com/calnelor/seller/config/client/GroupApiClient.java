/*
 * Feign client that binds the group API to the bss external service's base path.
 */
package com.calnelor.seller.config.client;

import com.calnelor.bss.external.client.api.GroupApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-bssexternal-service",path="/ms/api/v1/bssexternal")
public interface GroupApiClient extends GroupApi {



}
