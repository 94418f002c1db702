/*
 * Declares one POST route that pushes invoice logistics data; a class implementing the interface
 * serves it, and the Swagger annotations only describe it in the API docs. The route lists both
 * the X-Access-Token and the X-Operation-Token as its authorizations.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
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
 * Invoice logistics: push the invoices' data to the logistics service.
 */
@Api(value = "invoiceLogistics", description = "the invoiceLogistics API")
public interface InvoiceLogisticsApi {

    /**
     * The required MsLogisticsDataRequest arrives as the JSON body. The reply is the platform's
     * generic Response rather than a typed result, so callers read the push outcome from that
     * wrapper.
     */
    @ApiOperation(value = "推送发票物流数据", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"InvoiceLogistics",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "推送结果", response = Response.class)})
    @RequestMapping(value = "/pushInvoiceData",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response pushInvoiceData(@ApiParam(value = "推送发票物流数据的请求", required = true) @RequestBody MsLogisticsDataRequest request);
}
