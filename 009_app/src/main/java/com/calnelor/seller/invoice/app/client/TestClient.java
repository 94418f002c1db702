package com.calnelor.seller.invoice.app.client;

import com.calnelor.seller.invoice.client.api.TestApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * The test routes of the invoice service.
 */
@FeignClient(value = "phoenix-seller-invoice-service", contextId = "testClient", path = "/ms/api/v1/invoice")
public interface TestClient extends TestApi {

}
