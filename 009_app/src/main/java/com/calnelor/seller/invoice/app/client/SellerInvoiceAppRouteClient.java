/*
 * Declares a Feign client on the service's /api/v1/invoice base rather than /ms/api/v1. Its own
 * contextId keeps its beans and Feign settings apart from the other clients that name the same
 * service. Each route adds a second invoice or preInvoice segment, for example
 * /api/v1/invoice/invoice/pollingAbandonInvoiceResult. The base path repeats
 * ApiV1SellerInvoice.PATH as a separate literal, so changing one does not change the other.
 */
package com.calnelor.seller.invoice.app.client;

import com.calnelor.seller.invoice.app.model.PollingAbandonInvoiceResultResponse;
import com.calnelor.seller.invoice.app.model.PollingBaseRequest;
import com.calnelor.seller.invoice.app.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.DeleteMsConfigAddRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceSplitRuleChangeResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The jobs that the invoice service serves only on its routes under /api/v1/invoice (its invoice and
 * pre-invoice controllers), not under /ms/api/v1: the abandon polling and the split rule change.
 */
@FeignClient(value = "phoenix-seller-invoice-service", contextId = "sellerInvoiceAppRouteClient", path = "/api/v1/invoice")
public interface SellerInvoiceAppRouteClient {

    /**
     * Sends the app's PollingBaseRequest and returns the app subclass of the service's reply,
     * which has the same JSON.
     */
    @RequestMapping(value = "/invoice/pollingAbandonInvoiceResult", produces = {"application/json"}, method = RequestMethod.POST)
    PollingAbandonInvoiceResultResponse pollingAbandonInvoiceResult(@RequestBody PollingBaseRequest request);

    /**
     * Reads the split rule change for the pre-invoice given in the request.
     */
    @RequestMapping(value = "/preInvoice/querySplitRuleChange", produces = {"application/json"}, method = RequestMethod.POST)
    SellerPreInvoiceSplitRuleChangeResponse querySplitRuleChange(@RequestBody PreInvoiceRequest preInvoiceRequest);

    /**
     * Saves a split rule change from a DeleteMsConfigAddRequest body and answers with a
     * PreInvoiceDeleteResponse.
     */
    @RequestMapping(value = "/preInvoice/saveSplitRuleChange", produces = {"application/json"}, method = RequestMethod.POST)
    PreInvoiceDeleteResponse saveSplitRuleChange(@RequestBody DeleteMsConfigAddRequest deleteMsConfigAddRequest);
}
