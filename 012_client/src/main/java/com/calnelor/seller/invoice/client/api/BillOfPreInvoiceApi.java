/*
 * Declares two Spring POST mappings that each read a BillOfPreInvoiceRequest from the JSON body
 * and return the framework Response without a type argument, so the signature does not fix the
 * payload's type and the caller must know what each route puts there.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.BillOfPreInvoiceRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The bills a pre-invoice was made from: their main information and their items (the same routes
 * as the front API's bill-of-pre-invoice queries, under the service prefix).
 */
@Api(value = "billOfPreInvoice", description = "the billOfPreInvoice API")
public interface BillOfPreInvoiceApi {

    /**
     * Returns the main records of the bills behind a pre-invoice; the item query below takes the
     * same BillOfPreInvoiceRequest, so one filled request object can be sent to both routes.
     */
    @ApiOperation(value = "查询预制发票所属单据主信息", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")}, tags = {"SellerPreInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "查询结果", response = Response.class)})
    @RequestMapping(value = "/billOfPreInvoice/queryBillOfPreInvoiceMain",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response queryBillOfPreInvoiceMain(@ApiParam(value = "主信息请求参数") @RequestBody BillOfPreInvoiceRequest billOfPreInvoiceRequest);

    /**
     * Returns the bills' line items; it differs from the main query only in path and Swagger text,
     * so the route string alone decides which data the call gets back.
     */
    @ApiOperation(value = "查询预制发票所属单据明细信息", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")}, tags = {"SellerPreInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "查询结果", response = Response.class)})
    @RequestMapping(value = "/billOfPreInvoice/queryBillOfPreInvoiceItem",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response queryBillOfPreInvoiceItem(@ApiParam(value = "明细请求参数") @RequestBody BillOfPreInvoiceRequest billOfPreInvoiceRequest);
}
