/*
 * Declares one GET endpoint, /getSplitBill, that returns the split result for a batch as a
 * SplitBillResponse.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.seller.invoice.client.model.SplitBillResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api(value = "Bill2PreInvoiceApi", description = "the Bill2PreInvoiceApi API")
public interface Bill2PreInvoiceApi {
    @ApiOperation(value = "获取拆票结果", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")
    }, tags = {"Bill2PreInvoiceApi",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = SplitBillResponse.class)})
    @RequestMapping(method = RequestMethod.GET, path = "/getSplitBill",
            produces = "application/json")
    SplitBillResponse getSplitBill(@RequestParam Long batchNo);
}
