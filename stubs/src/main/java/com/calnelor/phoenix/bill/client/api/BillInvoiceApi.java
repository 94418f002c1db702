/*
 * Stand-in for BillInvoiceApi of the bill service: the bills behind pre-invoices and invoices: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.bill.client.api;

import com.calnelor.phoenix.bill.client.model.*;
import com.calnelor.xplatframework.model.Response;
import java.util.List;
import java.util.Map;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

public interface BillInvoiceApi {
    @RequestMapping(value = "/invoice/afterCancelPreviewPreInvoice", produces = {"application/json"}, method = RequestMethod.POST)
    Response afterCancelPreviewPreInvoice(@RequestBody List<Long> body);

    @RequestMapping(value = "/invoice/autoBillItem", produces = {"application/json"}, method = RequestMethod.GET)
    BillAutoItemResponse queryAutoBillItem(@RequestParam("batchNo") Long batchNo);

    @RequestMapping(value = "/invoice/autoBillRelationship", produces = {"application/json"}, method = RequestMethod.GET)
    AutoBillRelationResponse queryAutoBillRelationship(@RequestParam("batchNo") Long batchNo);

    @RequestMapping(value = "/invoice/billByBatchNo", produces = {"application/json"}, method = RequestMethod.GET)
    BillQueryResponse queryBillByBatchNo(@RequestParam("batchNo") Long batchNo);

    @RequestMapping(value = "/invoice/billByBatchNos", produces = {"application/json"}, method = RequestMethod.POST)
    BillBatchQueryResponse queryBillByBatchNo(@RequestBody MsSplitAndMakeOutRequest body);

    @RequestMapping(value = "/invoice/billByIds", produces = {"application/json"}, method = RequestMethod.POST)
    BillQueryResponse queryBillByIds(@RequestBody List<Long> body);

    @RequestMapping(value = "/invoice/billExtByIds", produces = {"application/json"}, method = RequestMethod.POST)
    BillInfoQueryResponse queryBillExtByIds(@RequestBody List<Long> body);

    @RequestMapping(value = "/invoice/billItemByBatchNo", produces = {"application/json"}, method = RequestMethod.GET)
    BillQueryItemResponse queryBillItemBatchNo(@RequestParam("batchNo") Long batchNo);

    @RequestMapping(value = "/invoice/billItemById", produces = {"application/json"}, method = RequestMethod.GET)
    BillQueryItemResponse queryBillItemById(@RequestParam("billId") Long billId);

    @RequestMapping(value = "/invoice/billSource", produces = {"application/json"}, method = RequestMethod.GET)
    BillSourceResponse queryBillSource(@RequestParam("batchNo") Long batchNo);

    @RequestMapping(value = "/invoice/invoiceMatchedBill", produces = {"application/json"}, method = RequestMethod.POST)
    BillQueryResponse queryInvoiceMatchedBill(@RequestBody InvoiceMatchedBillRequest body);

    @RequestMapping(value = "/invoice/itemSpecialInfo", produces = {"application/json"}, method = RequestMethod.POST)
    Response<Map<Long, List<Map<String, String>>>> queryItemSpecialInfoByItemIds(@RequestBody QueryItemSpecialInfoRequest body);

    @RequestMapping(value = "/invoice/originalBillExtByTargetIds", produces = {"application/json"}, method = RequestMethod.POST)
    SourceBillQueryResponse queryOriginalBillExtByTargetIds(@RequestBody List<Long> body);

    @RequestMapping(value = "/invoice/issuedBizOrderItemId", produces = {"application/json"}, method = RequestMethod.POST)
    Response<List<Long>> queryIssuedBizOrderItemId(@RequestBody QueryBizOrderItemRequest body);

    @RequestMapping(value = "/invoice/billItemRuleIdBatchNo", produces = {"application/json"}, method = RequestMethod.POST)
    Response updateBillItemRuleIdBatchNo(@RequestParam("batchNo") Long batchNo, @RequestParam("ruleId") Long ruleId);
}
