/*
 * Declares the HTTP contract for voiding seller invoices as a Spring MVC interface with Swagger
 * metadata. One POST endpoint checks a void request and returns a dedicated check result. The
 * other accepts the invoices to void and answers with the shared asynchronous base response. Both
 * take a JSON request body, produce JSON, and are documented as needing the X-Access-Token and
 * X-Operation-Token authorizations.
 */
package com.calnelor.seller.invoice.app.api;

import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.AbandonSellerInvoiceRequest;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * api - 作废接口
 */
@SuppressWarnings("ALL")
public interface AbandonInvoiceApi {

    /**
     * General validation for voiding: the request body carries the conditions to check, and the
     * outcome comes back in an invoice-specific check response.
     */
    @ApiOperation(value = "作废 - 通用校验接口", notes = "", response = AbandonInvoiceCheckResponse.class, authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")}, tags = {"AbandonInvoice",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "作废校验接口返回", response = AbandonInvoiceCheckResponse.class)
    })
    @RequestMapping(value = "invoice/abandonInvoiceCheck",
            produces = {"application/json"},
            method = RequestMethod.POST)
    AbandonInvoiceCheckResponse abandonInvoiceCheck(@ApiParam(value = "作废发票校验条件", required = true) @RequestBody AbandonInvoiceCheckRequest abandonInvoiceCheckRequest);


    /**
     * Voids invoices by the identifiers listed in the request body; the reply type is the shared
     * BaseAsyncResponse rather than an invoice-specific model.
     */
    @ApiOperation(value = "发票作废 - 按照发票号作废", notes = "", response = BaseAsyncResponse.class, authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")}, tags = {"AbandonInvoice",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class)
    })
    @RequestMapping(value = "/invoice/abandonInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    BaseAsyncResponse abandonInvoice(@ApiParam(value = "待作废发票id列表", required = true) @RequestBody AbandonSellerInvoiceRequest abandonSellerInvoiceRequest);

}
