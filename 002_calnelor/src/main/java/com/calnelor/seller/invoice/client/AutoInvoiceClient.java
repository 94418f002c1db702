/*
 * Declares a Feign client that sends the AutoInvoiceApi calls to phoenix-seller-invoice-service
 * under the /ms/api/v1/invoice prefix.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.seller.invoice.client.api.AutoInvoiceApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "phoenix-seller-invoice-service",path = "/ms/api/v1/invoice")
public interface AutoInvoiceClient extends AutoInvoiceApi {
}
