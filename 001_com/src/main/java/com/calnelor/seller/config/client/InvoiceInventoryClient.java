/*
 * Declares the single remote call to phoenix-invoice-inventory: a JSON POST of a warn-config query
 * that returns the matching inventory models wrapped in Response.
 */
package com.calnelor.seller.config.client;

import com.calnelor.seller.config.model.InvoiceInventoryModel;
import com.calnelor.seller.config.model.QueryInventoryByWarnConfigRequest;
import com.calnelor.xplatframework.model.Response;

import feign.Headers;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "phoenix-invoice-inventory", path = "/ms/api/v1/invoiceInventory")
public interface InvoiceInventoryClient {


    /**
     * Resolves to POST /ms/api/v1/invoiceInventory/queryInventoryByWarnConfig, with the request
     * object sent as the JSON body.
     */
    @Headers({
            "Content-Type: application/json",
    })
    @PostMapping(value = "/queryInventoryByWarnConfig")
    Response<List<InvoiceInventoryModel>> queryInventoryByWarnConfig(@RequestBody QueryInventoryByWarnConfigRequest request);
}
