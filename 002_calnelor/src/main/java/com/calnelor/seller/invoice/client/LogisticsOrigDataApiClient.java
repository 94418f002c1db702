/*
 * Spring Cloud OpenFeign proxy sending the inherited LogisticsOrigDataApi calls to
 * PHOENIX-LOGISTICS-SERVICE under /ms/api/v1/logistics.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.logistics.client.api.LogisticsOrigDataApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "PHOENIX-LOGISTICS-SERVICE", path = "/ms/api/v1/logistics")
public interface LogisticsOrigDataApiClient extends LogisticsOrigDataApi {
}
