/*
 * Declares one POST endpoint, /configSystem/queryInvoiceType, that takes an
 * MsConfigQueryInvoiceTypeRequest as JSON and returns MsQueryInvoiceTypeResponse directly, not
 * inside the Response wrapper used by other config APIs here.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.MsConfigQueryInvoiceTypeRequest;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTypeResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "configSystem", description = "the configSystem API")
public interface ConfigSystemApi {

    @ApiOperation(value = "查询发票类型", notes = "", response = MsQueryInvoiceTypeResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigSystem", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询发票类型响应", response = MsQueryInvoiceTypeResponse.class) })
    @RequestMapping(value = "/configSystem/queryInvoiceType",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsQueryInvoiceTypeResponse queryInvoiceType(@ApiParam(value = "查询发票类型" ,required=true) @RequestBody MsConfigQueryInvoiceTypeRequest request);

}
