/*
 * Declares the invoice title lookup for a user: a POST to /configTitle/queryInvoiceTitle that
 * binds MsQueryInvoiceTitleRequest from JSON and returns MsQueryInvoiceTitleResponse without the
 * Response wrapper.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.MsQueryInvoiceTitleRequest;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTitleResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "configTitle", description = "the config API")
public interface ConfigTitleApi {

    /**
     * The Swagger response class matches the Java return type, so the generated docs describe what
     * callers actually receive.
     */
    @ApiOperation(value = "用户查询抬头信息", notes = "", response = MsQueryInvoiceTitleResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTitle", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = MsQueryInvoiceTitleResponse.class) })
    @RequestMapping(value = "/configTitle/queryInvoiceTitle",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsQueryInvoiceTitleResponse queryInvoiceTitle(@ApiParam(value = "用户查询抬头信息" ,required=true) @RequestBody MsQueryInvoiceTitleRequest request);

}
