/*
 * Declares one POST route that returns the error descriptions recorded against pre-invoice
 * operations. Unlike the routes that answer with the generic Response, it returns a typed
 * MsGetErrorCollectionResponse, so clients read the error collection's fields directly.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.PreInvoiceErrorRequest;
import com.calnelor.seller.invoice.client.model.ant.MsGetErrorCollectionResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The errors recorded on a pre-invoice's operations (the same route as the front API's).
 */
@Api(value = "preInvoiceError", description = "the preInvoiceError API")
public interface PreInvoiceErrorApi {

    @ApiOperation(
            value = "预制发票操作错误描述查询", notes = "",
            response = MsGetErrorCollectionResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"PreInvoiceError"})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "预制发票操作错误描述结果", response = MsGetErrorCollectionResponse.class)})
    @RequestMapping(value = "/pre-invoice/query-preInvoice-error",
            produces = "application/json",
            method = RequestMethod.POST)
    MsGetErrorCollectionResponse queryPreInvoiceError(@RequestBody PreInvoiceErrorRequest preInvoiceErrorRequest);
}
