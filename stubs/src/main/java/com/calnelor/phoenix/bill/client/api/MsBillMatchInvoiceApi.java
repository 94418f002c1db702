/*
 * Stand-in for MsBillMatchInvoiceApi of the bill service: matching bills and invoices: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.bill.client.api;

import com.calnelor.phoenix.bill.client.model.BillMatchResponse;
import com.calnelor.phoenix.bill.client.model.BillMatchSearchModel;
import com.calnelor.phoenix.bill.client.model.ManualMatchResultRequest;
import com.calnelor.xplatframework.model.Response;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface MsBillMatchInvoiceApi {
    @RequestMapping(value = "/match/batchManualMatch", produces = {"application/json"}, method = RequestMethod.POST)
    Response onBatchManualMatch(@RequestBody ManualMatchResultRequest body);

    @RequestMapping(value = "/match/invoiceByBillIds", produces = {"application/json"}, method = RequestMethod.POST)
    BillMatchResponse queryInvoiceByBillIds(@RequestBody BillMatchSearchModel body);
}
