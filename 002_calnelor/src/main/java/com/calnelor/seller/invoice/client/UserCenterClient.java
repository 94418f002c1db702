/*
 * Spring Cloud OpenFeign proxy sending the inherited CompanyApi calls to
 * phoenix-bssexternal-service under /ms/api/v1/bssexternal.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.bss.external.client.api.CompanyApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "phoenix-bssexternal-service", path = "/ms/api/v1/bssexternal")
public interface UserCenterClient extends CompanyApi {

}
