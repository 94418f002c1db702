/*
 * Feign proxy calling phoenix-bill-service at /ms/api/v1/bill with the endpoints declared in
 * BillConfigApi.
 */
package com.calnelor.seller.config.client;

import com.calnelor.phoenix.bill.client.api.BillConfigApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-bill-service", path = "/ms/api/v1/bill")
public interface BillConfigClient extends BillConfigApi {

}
