/*
 * Declares the HTTP contract for voiding invoices as three POST endpoints under /abandon that
 * produce JSON. One is a check call that returns its own AbandonInvoiceCheckResponse. The other
 * two are submit calls that return BaseAsyncResponse. Both submit calls take the same
 * AbandonSellerInvoiceRequest, so the path is the only thing that separates the online variant
 * from the offline one. The Swagger annotations on each method document the two token headers;
 * they describe the API and do not enforce authentication themselves.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.AbandonSellerInvoiceRequest;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "AbandonInvoice", description = "the AbandonInvoice API")
public interface AbandonInvoiceApi {


    /**
     * The check returns a typed AbandonInvoiceCheckResponse rather than the asynchronous envelope
     * the submit calls use. Because produces is application/json, Spring only matches requests
     * whose Accept header allows JSON.
     */
    @ApiOperation(value = "作废 - 通用校验接口", notes = "", response = AbandonInvoiceCheckResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags = {"AbandonInvoice",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "作废校验接口返回", response = AbandonInvoiceCheckResponse.class)})
    @RequestMapping(value = "/abandon/abandon-check",
            produces = "application/json",
            method = RequestMethod.POST)
    AbandonInvoiceCheckResponse abandonInvoiceCheck(@ApiParam(value = "作废发票校验条件", required = true) @RequestBody AbandonInvoiceCheckRequest body);


    @ApiOperation(value = "发票作废 - 按照发票号作废", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags = {"AbandonInvoice",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class)})
    @RequestMapping(value = "/abandon/send-abandon-request",
            produces = "application/json",
            method = RequestMethod.POST)
    BaseAsyncResponse abandonInvoice(@ApiParam(value = "待作废发票id列表", required = true) @RequestBody AbandonSellerInvoiceRequest body);

    /**
     * It has the same body type and response as abandonInvoice; only the path
     * /abandon/send-abandon-offline-request selects this variant.
     */
    @ApiOperation(value = "线下发票作废 - 按照发票号作废", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags = {"AbandonInvoice",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class)})
    @RequestMapping(value = "/abandon/send-abandon-offline-request",
            produces = "application/json",
            method = RequestMethod.POST)
    BaseAsyncResponse abandonInvoiceOffline(@ApiParam(value = "待作废发票id列表", required = true) @RequestBody AbandonSellerInvoiceRequest body);
}
