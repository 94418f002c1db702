package com.calnelor.seller.invoice.app.client;

import com.calnelor.seller.invoice.client.api.SplitAndMakeOutInvoiceApi;
import com.calnelor.seller.invoice.client.model.MsSplitAndMakeOutRequest;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The split-and-make-out routes of the invoice service: the split and issue itself, its polling,
 * cancel and issue by batch number.
 */
@FeignClient(value = "phoenix-seller-invoice-service", contextId = "splitAndMakeOutClient", path = "/ms/api/v1/splitAndMakeOutInvoice")
public interface SplitAndMakeOutClient extends SplitAndMakeOutInvoiceApi {

    @RequestMapping(value = "/splitAndMakeOutInvoice/makeOut", produces = {"application/json"}, method = RequestMethod.POST)
    BaseAsyncResponse makeOut(@RequestBody MsSplitAndMakeOutRequest request);
}
