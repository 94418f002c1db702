/*
 * Declares the HTTP contract for seller business-rule configuration. It covers querying, saving,
 * summarising and deleting rules, reading a user's temporary configuration, and reading the
 * invoicing mail push rules. Every operation is a POST that binds its JSON body to a request
 * object and returns a JSON response object. The method paths are combined with any class-level
 * mapping on the implementing controller. The Swagger annotations, including the x-access-token
 * security entry, only feed the generated API documentation and check nothing at runtime.
 */
package com.calnelor.seller.config.app.api;

import com.calnelor.seller.config.client.model.ConfigItemDTO;
import com.calnelor.seller.config.client.model.MsConfigAddRequest;
import com.calnelor.seller.config.client.model.MsConfigDeleteRequst;
import com.calnelor.seller.config.client.model.MsConfigMailRuleResponse;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigResponse;
import com.calnelor.seller.config.client.model.MsConfigSummaryResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.MsTmpConfigResponse;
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
 * 统一配置接口 API
 */
@Api(value = "config", description = "the config API")
public interface ConfigApi {

    @ApiOperation(value = "查询业务规则配置", notes = "", response = MsConfigResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfig", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = MsConfigResponse.class) })
    @RequestMapping(value = "/queryConfig",
        produces = "application/json", 
        method = RequestMethod.POST)
    MsConfigResponse queryConfig(@ApiParam(value = "查询业务规则配置" ,required=true )  @RequestBody MsConfigQueryRequest msConfigQueryRequest);


    /**
     * Saves business rules sent as MsConfigAddRequest and answers with MsResponse. The documented
     * response class is only Swagger metadata and does not change what is serialised.
     */
    @ApiOperation(value = "保存业务规则配置", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfig", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/saveConfig",
        produces = "application/json", 
        method = RequestMethod.POST)
    MsResponse saveConfig(@ApiParam(value = "保存业务规则配置" ,required=true )  @RequestBody MsConfigAddRequest request);

    /**
     * Reads the temporary configuration held for a user. Unlike the other reads, the filter
     * arrives as a ConfigItemDTO rather than MsConfigQueryRequest, and the result is
     * MsTmpConfigResponse.
     */
    @ApiOperation(value = "查询用户下临时的配置", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfig", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/queryTempConfig",
        produces = "application/json",
        method = RequestMethod.POST)
   MsTmpConfigResponse queryTempConfig(@ApiParam(value = "查询用户下临时的配置" ,required=true )  @RequestBody ConfigItemDTO request);

    /**
     * Takes the same MsConfigQueryRequest shape as queryConfig but answers with
     * MsConfigSummaryResponse, so one filter can serve both the full and the summary views.
     */
    @ApiOperation(value = "查询业务规则摘要", notes = "", response = MsConfigResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfig", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = MsConfigResponse.class) })
    @RequestMapping(value = "/queryConfigSummary",
        produces = "application/json", 
        method = RequestMethod.POST)
    MsConfigSummaryResponse queryConfigSummary(@ApiParam(value = "查询业务规则摘要" ,required=true )  @RequestBody MsConfigQueryRequest request);

    /**
     * Deletes configuration through a POST carrying MsConfigDeleteRequst rather than an HTTP
     * DELETE, so the delete criteria travel in the JSON body.
     */
    @ApiOperation(value = "配置删除", notes = "", response = MsConfigResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfig", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = MsConfigResponse.class) })
    @RequestMapping(value = "/deleteConfig",
        produces = "application/json", 
        method = RequestMethod.POST)
    MsResponse deleteConfig(@ApiParam(value = "配置删除" ,required=true )  @RequestBody MsConfigDeleteRequst msConfigDeleteRequst);

    /**
     * Reads the invoicing mail push rules, filtered by the same MsConfigQueryRequest used for the
     * other rule queries, and returns MsConfigMailRuleResponse.
     */
    @ApiOperation(value = "查询开票邮件推送规则", notes = "", response = MsConfigResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfig", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "统一返回", response = MsConfigResponse.class) })
    @RequestMapping(value = "/queryConfigMailRule",
        produces = "application/json",
        method = RequestMethod.POST)
    MsConfigMailRuleResponse queryConfigMailRule(@ApiParam(value = "查询开票邮件推送规则" ,required=true )  @RequestBody MsConfigQueryRequest request);
}
