package com.calnelor.seller.invoice.app.client;

import com.calnelor.seller.invoice.client.api.SplitApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * The split routes of the invoice service (the newer split engine and its results).
 */
@FeignClient(value = "phoenix-seller-invoice-service", contextId = "splitClient", path = "/ms/api/v1/invoice")
public interface SplitClient extends SplitApi {

}
