package com.calnelor.seller.invoice.app.client;

import com.calnelor.seller.invoice.app.api.InvoiceApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * The invoice routes of the invoice service (its seller invoice controller), called with the app's
 * request and response models.
 */
@FeignClient(value = "phoenix-seller-invoice-service", contextId = "sellerInvoiceClient", path = "/ms/api/v1/invoice")
public interface SellerInvoiceClient extends InvoiceApi {

}
