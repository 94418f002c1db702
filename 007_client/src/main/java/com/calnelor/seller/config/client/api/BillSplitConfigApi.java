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

/**
 * 单据拆合规则相关接口
 */
@Api(value = "billSplitConfig", description = "the billSplitConfig API")
public interface BillSplitConfigApi {

    
    /**
     * POST /billSplitConfig/queryEffectiveBillSplitRule : 查询单据拆合规则
     *
     * @param msConfigQueryRequest 查询请求
     * @return 查询响应 (status code 200)
     */

    @ApiOperation(value = "查询单据拆合规则", nickname = "", notes = "", response = MsConfigResponse.class,  authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = MsConfigResponse.class) })
    @RequestMapping(value = "/billSplitConfig/queryEffectiveBillSplitRule",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsConfigResponse queryEffectiveBillSplitRule(@ApiParam(value = "查询单据拆合规则"  )  @RequestBody MsConfigQueryRequest msConfigQueryRequest);


}
