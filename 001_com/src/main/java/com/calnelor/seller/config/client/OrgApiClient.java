/*
 * Feign client that binds the org API to the ucenter external service's base path.
 */
package com.calnelor.seller.config.client;

import com.calnelor.ucenter.external.client.api.OrgApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-ucenterexternal-service",path = "/ms/api/v1/ucenterexternal")
public interface OrgApiClient extends OrgApi{
}
