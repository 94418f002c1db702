/*
 * Feign proxy for the openv2 BillUploadApi, sending its calls to phoenix-bill-service under
 * /ms/api/v1/bill.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.phoenix.bill.client.api.openv2.BillUploadApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "phoenix-bill-service",path = "/ms/api/v1/bill")
public interface BillUploadApi2Client extends BillUploadApi {
}
