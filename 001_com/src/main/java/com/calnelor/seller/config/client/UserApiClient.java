/*
 * Feign client that binds the user API to the ucenter external service; the cache manager calls
 * it.
 */
package com.calnelor.seller.config.client;

import com.calnelor.ucenter.external.client.api.UserApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-ucenterexternal-service",path = "/ms/api/v1/ucenterexternal")
public interface UserApiClient extends UserApi {




}
