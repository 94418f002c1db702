package com.calnelor.seller.invoice.app.client;

import com.calnelor.seller.invoice.app.model.MakeOutPreInvoiceInfo;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The two issuing routes of the pre-invoice API. They have a client (and so Feign settings, such
 * as timeouts, under feign.client.config.sellerPreInvoiceFeignClient) of their own.
 */
@FeignClient(value = "phoenix-seller-invoice-service", contextId = "sellerPreInvoiceFeignClient", path = "/ms/api/v1/preInvoice")
public interface SellerPreInvoiceFeignClient {

    @RequestMapping(value = "/makeOut", produces = {"application/json"}, method = RequestMethod.POST)
    BaseAsyncResponse makeOut(@RequestBody MakeOutPreInvoiceInfo makeOutPreInvoiceInfo);

    @RequestMapping(value = "/makeOutAndPrint", produces = {"application/json"}, method = RequestMethod.POST)
    BaseAsyncResponse makeOutAndPrint(@RequestBody MakeOutPreInvoiceInfo makeOutPreInvoiceInfo);
}
