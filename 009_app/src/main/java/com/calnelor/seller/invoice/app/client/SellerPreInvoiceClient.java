package com.calnelor.seller.invoice.app.client;

import com.calnelor.seller.invoice.app.api.PreInvoiceApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * The pre-invoice routes of the invoice service, called with the app's request and response
 * models.
 */
@FeignClient(value = "phoenix-seller-invoice-service", contextId = "sellerPreInvoiceClient", path = "/ms/api/v1/preInvoice")
public interface SellerPreInvoiceClient extends PreInvoiceApi {

}
