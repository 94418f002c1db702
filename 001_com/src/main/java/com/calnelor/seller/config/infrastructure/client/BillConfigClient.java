/*
 * Exposes the calls declared in BillConfigApi as a Feign client for the bill service, under
 * /ms/api/v1/bill.
 */
package com.calnelor.seller.config.infrastructure.client;

import com.calnelor.phoenix.bill.client.api.BillConfigApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-bill-service", path = "/ms/api/v1/bill")
public interface BillConfigClient extends BillConfigApi {

}
