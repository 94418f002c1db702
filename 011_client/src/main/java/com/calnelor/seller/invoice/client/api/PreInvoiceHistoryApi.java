/*
 * Declares the pre-invoice history query as a Spring-mapped interface with Swagger metadata, so an
 * implementing class inherits the POST route and JSON output. Its one operation reads a list of
 * IDs from the request body and returns the framework Response wrapper.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "preInvoiceHistory", description = "the preInvoiceHistory API")
public interface PreInvoiceHistoryApi {

    /**
     * Swagger documents the x-access-token authorization and a single 200 result; these
     * annotations describe the API but do not enforce authentication.
     */
    @ApiOperation(value = "根据预制发票id，查询预制发票", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerPreInvoiceHistory", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "查询结果", response = Response.class)
    })
    @RequestMapping(value = "/queryPreInvoiceHistories",
        produces = { "application/json" },
        method = RequestMethod.POST)
    Response queryPreInvoiceHistories(  @ApiParam(value = "预制发票id列表") @RequestBody List<Long> preInvoiceIds);

}
