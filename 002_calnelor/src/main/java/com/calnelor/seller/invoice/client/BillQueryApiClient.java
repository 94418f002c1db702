/*
 * Feign proxy routing inherited BillQueryApi calls to PHOENIX-BILL-SERVICE under the
 * /ms/api/v1/bill prefix.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.bill.client.api.BillQueryApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "PHOENIX-BILL-SERVICE", path = "/ms/api/v1/bill")
public interface BillQueryApiClient extends BillQueryApi {
}
