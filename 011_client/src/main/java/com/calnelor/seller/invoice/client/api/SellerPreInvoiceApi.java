/*
 * Declares the REST contract for voiding invoices that have not yet been issued, looked up by
 * business bill id. It has one POST endpoint that takes a JSON body and returns the framework's
 * Response. The Swagger annotations describe the endpoint under the SellerPreInvoice tag with two
 * token authorizations.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.AbandonUnissuedRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 预制发票api
 */
@Api(value = "sellerPreInvoice", description = "the sellerPreInvoice API")
public interface SellerPreInvoiceApi {
    /**
     * The Swagger authorizations only document the X-Access-Token and X-Operation-Token headers;
     * nothing here checks them. The mapping path is relative, so the full URL also depends on any
     * class-level mapping of the implementing controller.
     */
    @ApiOperation(value = "根据业务单id作废未开具的发票", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token") }, tags={ "SellerPreInvoice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/abandonUnissuedInvoice",
        produces = {"application/json" }, 
        method = RequestMethod.POST)
    Response abandonUnissuedInvoice(@RequestBody AbandonUnissuedRequest abandonUnissuedRequest);
}
