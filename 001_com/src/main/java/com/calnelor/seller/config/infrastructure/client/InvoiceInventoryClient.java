/*
 * Declares a Feign client for the invoice inventory service. Its single call posts a
 * warning-config query as a JSON body and receives the matching inventory records inside a
 * platform Response.
 */
package com.calnelor.seller.config.infrastructure.client;

import com.calnelor.seller.config.models.InvoiceInventoryModel;
import com.calnelor.seller.config.models.QueryInventoryByWarnConfigRequest;
import com.calnelor.xplatframework.model.Response;

import feign.Headers;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "phoenix-invoice-inventory", path = "/ms/api/v1/invoiceInventory")
public interface InvoiceInventoryClient {

    @Headers("Content-Type: application/json")
    @PostMapping("/queryInventoryByWarnConfig")
    Response<List<InvoiceInventoryModel>> queryInventoryByWarnConfig(@RequestBody QueryInventoryByWarnConfigRequest request);
}
