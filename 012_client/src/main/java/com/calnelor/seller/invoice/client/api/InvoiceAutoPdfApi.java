/*
 * Declares one POST endpoint that has the service generate a PDF for a paper invoice from an
 * AutoGeneratePDF4Request. The result comes back in the shared Response wrapper, and the endpoint
 * declares the same two token authorizations as the attachment API.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.AutoGeneratePDF4Request;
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
 * PDF of a paper invoice, made by the service itself (its implementer sits under .../invoice/autoPdf).
 */
@Api(value = "invoiceAutoPdf", description = "the invoiceAutoPdf API")
public interface InvoiceAutoPdfApi {

    @ApiOperation(value = "纸票自动生成pdf", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"InvoiceAutoPdf",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/autoGeneratePdf",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response autoGeneratePdf(@ApiParam(value = "纸票自动生成pdf") @RequestBody AutoGeneratePDF4Request request);
}
