/*
 * Exposes a single POST operation that queries the preferred issuer information. It takes
 * MsQueryInvoiceTitleRequest as the JSON body and answers with MsQueryInvoiceTitleResponse.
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

/**
 * The documentation group name here is configFirstIssuer, while the operation below carries the
 * SellerConfigTitle tag, so the generated docs list it under that tag.
 */
@Api(value = "configFirstIssuer", description = "the config API")
public interface ConfigFirstIssuerApi {

    @ApiOperation(value = "查询优先开票人信息", notes = "", response = MsQueryInvoiceTitleResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigTitle", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsQueryInvoiceTitleResponse.class) })
    @RequestMapping(value = "/configFirstIssuer/queryFirstIssuer",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsQueryInvoiceTitleResponse queryFirstIssuer(@ApiParam(value = "查询优先开票人信息" ,required=true )  @RequestBody MsQueryInvoiceTitleRequest msQueryInvoiceTitleRequest);

}
