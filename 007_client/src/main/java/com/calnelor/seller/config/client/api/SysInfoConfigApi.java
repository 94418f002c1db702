/*
 * Declares a single POST route that answers system configuration queries. It reads an
 * MsConfigQueryRequest body and returns MsConfigResponse, the same pair PageProcessConfigApi uses,
 * so the two routes differ only by path.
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

@Api(value = "sysInfoConfig", description = "the sysInfoConfig API")
public interface SysInfoConfigApi {

    @ApiOperation(value = "查询系统配置像", notes = "", response = MsConfigResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsConfigResponse.class) })
    @RequestMapping(value = "/sysInfoConfig/queryEffectiveSysRule",
        produces = { "application/json" },
        method = RequestMethod.POST)
    MsConfigResponse queryEffectiveSysRule(@ApiParam(value = "查询系统配置像") @RequestBody MsConfigQueryRequest sysInfoQueryRequest);
}
