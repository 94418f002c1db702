/*
 * Declares two JSON POST endpoints under /pre-invoice for automatic invoice issuing. One starts
 * issuing from an AutoInvoiceRequest, and the other re-sends an issuing request from a
 * ResendMakeOutInvoiceRequest. Both return the framework's raw Response, so the signature gives
 * callers no payload type. Unlike most sibling interfaces, this type carries no @Api annotation,
 * and Swagger groups its operations only through the AutoInvoice tag.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.AutoInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ResendMakeOutInvoiceRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface AutoInvoiceApi {


    @ApiOperation(value = "自动开具接口", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags = {"AutoInvoice",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "自动开具接口返回", response = Response.class)})
    @RequestMapping(value = "/pre-invoice/auto-invoice",
            produces = "application/json",
            method = RequestMethod.POST)
    Response autoInvoice(@ApiParam(value = "自动开具请求", required = true) @RequestBody AutoInvoiceRequest body);

    /**
     * The resend endpoint is /pre-invoice/resend-invoice. It is separate from
     * /pre-invoice/resend-make-out-request in the maintenance API, which takes a bare id list
     * instead of a request object.
     */
    @ApiOperation(value = "重新发起开具请求接口", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags = {"AutoInvoice",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "自动开具接口返回", response = Response.class)})
    @RequestMapping(value = "/pre-invoice/resend-invoice",
            produces = "application/json",
            method = RequestMethod.POST)
    Response resendMakeOutInvoice(@ApiParam(value = "自动开具请求", required = true) @RequestBody ResendMakeOutInvoiceRequest body);
}
