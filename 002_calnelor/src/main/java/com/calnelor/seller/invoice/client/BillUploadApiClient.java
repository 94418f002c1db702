/*
 * Feign proxy routing the non-openv2 BillUploadApi calls to PHOENIX-BILL-SERVICE under
 * /ms/api/v1/bill.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.bill.client.api.BillUploadApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "PHOENIX-BILL-SERVICE", path = "/ms/api/v1/bill")
public interface BillUploadApiClient extends BillUploadApi {
}
