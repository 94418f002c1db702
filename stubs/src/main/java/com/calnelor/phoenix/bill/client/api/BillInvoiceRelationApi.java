/*
 * Stand-in for BillInvoiceRelationApi of the bill service: links between bills and invoices: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.bill.client.api;

import com.calnelor.phoenix.bill.client.model.BillInvoiceRelation;
import com.calnelor.phoenix.bill.client.model.ManualMatchResultRequest;
import com.calnelor.phoenix.bill.client.model.ReconInvoiceMatchBillRequest;
import com.calnelor.xplatframework.model.Response;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface BillInvoiceRelationApi {
    @RequestMapping(value = "/relation/reconInvoice", produces = {"application/json"}, method = RequestMethod.POST)
    Response dealWithReconInvoiceAndBillRelations(@RequestBody ReconInvoiceMatchBillRequest body);

    @RequestMapping(value = "/relation/save", produces = {"application/json"}, method = RequestMethod.POST)
    Response saveBillInvoiceRelation(@RequestBody BillInvoiceRelation body);

    @RequestMapping(value = "/relation/unlink", produces = {"application/json"}, method = RequestMethod.POST)
    Response unlinkBillInvoiceRelation(@RequestBody BillInvoiceRelation body);

    @RequestMapping(value = "/relation/notUsingBillAndInvoiceRelations", produces = {"application/json"}, method = RequestMethod.POST)
    Response<Boolean> queryNotUsingBillAndInvoiceRelations(@RequestBody ManualMatchResultRequest body);
}
