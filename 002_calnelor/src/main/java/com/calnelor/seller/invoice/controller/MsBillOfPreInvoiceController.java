/*
 * Answers bill-to-pre-invoice queries under /ms/api/v1. Both endpoints take the same
 * BillOfPreInvoiceRequest shape and delegate it to BillOfPreInvoiceService unchanged: one returns
 * main records, the other returns item records.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.api.BillOfPreInvoiceApi;
import com.calnelor.seller.invoice.client.model.BillOfPreInvoiceRequest;
import com.calnelor.seller.invoice.service.bill.BillOfPreInvoiceService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ms/api/v1")
@Validated
public class MsBillOfPreInvoiceController extends BaseController implements BillOfPreInvoiceApi {

    @Autowired
    private BillOfPreInvoiceService billOfPreInvoiceService;

    @Override
    public Response queryBillOfPreInvoiceMain(@ApiParam(value = "主信息请求参数") @RequestBody BillOfPreInvoiceRequest billOfPreInvoiceRequest) {
        return billOfPreInvoiceService.queryBillOfPreInvoiceMain(billOfPreInvoiceRequest);
    }

    @Override
    public Response queryBillOfPreInvoiceItem(@ApiParam(value = "明细请求参数") @RequestBody BillOfPreInvoiceRequest billOfPreInvoiceRequest) {
        // The item endpoint is served by querySalesbillItemByIds, not by a method named after
        // pre-invoice items, so changes to the item lookup belong in that service method.
        return billOfPreInvoiceService.querySalesbillItemByIds(billOfPreInvoiceRequest);
    }
}
