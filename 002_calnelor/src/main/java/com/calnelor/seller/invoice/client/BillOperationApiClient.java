/*
 * Feign proxy routing inherited BillOperationApi calls to PHOENIX-BILL-SERVICE under the
 * /ms/api/v1/bill path prefix.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.bill.client.api.BillOperationApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "PHOENIX-BILL-SERVICE", path = "/ms/api/v1/bill")
public interface BillOperationApiClient extends BillOperationApi {
}
