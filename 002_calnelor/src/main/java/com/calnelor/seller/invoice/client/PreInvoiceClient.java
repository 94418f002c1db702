/*
 * Binds SellerPreInvoiceApi to a Feign client for phoenix-seller-invoice-service, with its request
 * paths prefixed by /ms/api/v1/preInvoice.
 */
package com.calnelor.seller.invoice.client;

import com.calnelor.seller.invoice.client.api.SellerPreInvoiceApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "phoenix-seller-invoice-service",path = "/ms/api/v1/preInvoice")
public interface PreInvoiceClient extends SellerPreInvoiceApi {

}
