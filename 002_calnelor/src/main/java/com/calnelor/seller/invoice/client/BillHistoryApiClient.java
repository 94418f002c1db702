/*
 * Feign proxy sending inherited BillHistoryApi calls to phoenix-bill-service, prefixed by
 * /ms/api/v1/bill.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.bill.client.api.BillHistoryApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-bill-service",path = "/ms/api/v1/bill")
public interface BillHistoryApiClient extends BillHistoryApi {
}
