/*
 * Serves invoice operations under /ms/api/v1/invoice. Red-or-abandon requests and their
 * cancellation go unchanged to SellerInvoiceOperationService. updateInvoiceItem rewrites stored
 * line items one at a time, using InvoiceMapper to turn each request item into the type the item
 * data service writes.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.api.InvoiceOperationApi;
import com.calnelor.seller.invoice.client.model.InvoiceOperationCancelRequest;
import com.calnelor.seller.invoice.client.model.InvoiceOperationCancelResponse;
import com.calnelor.seller.invoice.client.model.InvoiceOperationRequest;
import com.calnelor.seller.invoice.client.model.InvoiceOperationResponse;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.UpdateInvoiceDetailRequest;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.Collections;

/**
 *
 * 发票相关交互操作，如红冲、作废返回
 */
@RestController
@RequestMapping(value = "/ms/api/v1/invoice")
public class InvoiceOperationApiController extends BaseController implements InvoiceOperationApi {

    @Autowired
    private SellerInvoiceOperationService operationService;

    @Override
    public InvoiceOperationResponse redOrAbandonInvoice(
            @ApiParam(value = "操作请求参数", required = true) @RequestBody InvoiceOperationRequest operationRequest) {
        return operationService.redOrAbandonInvoice(operationRequest);
    }

    @Override
    public InvoiceOperationCancelResponse cancelRedOrAbandonInvoice(
            @ApiParam(value = "退回取消操作请求参数", required = true) @RequestBody InvoiceOperationCancelRequest
                    operationCancelRequest) {
        return operationService.cancelRedOrAbandonInvoice(operationCancelRequest);
    }

    @Autowired
    private InvoiceMapper invoiceMapper;

    @Autowired
    private SellerInvoiceItemDataService sellerInvoiceItemDataService;

    @Override
    public Response updateInvoiceItem(@RequestBody UpdateInvoiceDetailRequest request) {
        // Each detail is written with a one-element id list holding its own id, so N details cost
        // N update calls, and the third argument is always null. getInvoiceDetails() must not be
        // null, because the loop dereferences it. An empty list skips the loop and still reports
        // success, and the reply does not depend on how many rows each update touched.
        for (InvoiceItem item : request.getInvoiceDetails()) {
            sellerInvoiceItemDataService.updateByItemIdList(invoiceMapper.convert(item), Collections.singletonList(item.getId()), null);
        }
        return Response.ok("更新成功");
    }
}
