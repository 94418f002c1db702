/*
 * Spring Cloud OpenFeign proxy sending the inherited OrgApi calls to
 * phoenix-ucenterexternal-service under /ms/api/v1/ucenterexternal.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.ucenter.external.client.api.OrgApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "phoenix-ucenterexternal-service", path = "/ms/api/v1/ucenterexternal")
public interface OrgApiClient extends OrgApi {
}
