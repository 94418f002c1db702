/*
 * Declares a single POST route that takes an MsConfigQueryRequest body and returns
 * MsConfigResponse for page process rules. Both types are also used by SysInfoConfigApi, so a
 * change to either class affects both interfaces.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "pageProcessConfig", description = "the pageProcessConfig API")
public interface PageProcessConfigApi {

    @ApiOperation(value = "查询页面流程配置", notes = "", response = MsConfigResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsConfigResponse.class) })
    @RequestMapping(value = "/pageProcessConfig/queryEffectivePageProcessRule",
        produces = { "application/json" },
        method = RequestMethod.POST)
    MsConfigResponse queryEffectivePageProcessRule(@ApiParam(value = "用户查询配置") @RequestBody MsConfigQueryRequest query);
}
