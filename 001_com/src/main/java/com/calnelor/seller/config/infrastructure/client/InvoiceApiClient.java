package com.calnelor.seller.config.infrastructure.client;

import com.calnelor.seller.invoice.client.api.InvoiceApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * Calls to InvoiceApi methods go to the seller invoice service under "/ms/api/v1/invoice", for
 * example the mail jobs' query of the invoices to send.
 */
@FeignClient(value = "phoenix-seller-invoice-service", path = "/ms/api/v1/invoice")
public interface InvoiceApiClient extends InvoiceApi {

}
