/*
 * Declares a Spring MVC contract for querying configuration rules: every method maps one POST
 * endpoint that reads its request from the JSON body and produces application/json. Most methods
 * take an MsConfigQueryRequest and differ in the path and in what the response wrapper carries,
 * from a raw MsResponse to typed payloads such as a Map, a Boolean or lists of DTOs. Swagger
 * annotations on each method document it under the ConfigDefinitions tag with an x-access-token
 * authorization. The interface keeps no state and needs no call order; implementations supply the
 * behaviour.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.MsConfigBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigWithActualItemDto;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.parse.bean.InvoiceInfoRuleDTO;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * There is no class-level RequestMapping, so each method's path is used exactly as written, and
 * changing one changes the URL callers post to.
 */
@Api(value = "invoiceSplitConfig", description = "the invoiceSplitConfig API")
public interface InvoiceSplitConfigApi {
    /**
     * Returns a raw MsResponse, so this signature does not fix the payload type and callers must
     * know how to read it.
     */
    @ApiOperation(value = "查询匹配最优配置规则", notes = "", response = MsResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/invoiceSplitConfig/getOptimalMatchConfig",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsResponse getOptimalMatchConfig(@ApiParam(value = "查询匹配最优配置规则") @RequestBody MsConfigQueryRequest request);


    /**
     * Shares its Swagger summary, request type and raw response with getOptimalMatchConfig; only
     * the path differs, so the two are told apart by URL alone.
     */
    @ApiOperation(value = "查询匹配最优配置规则", notes = "", response = MsResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/invoiceSplitConfig/getBestMatchConfig",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsResponse getBestMatchConfig(@ApiParam(value = "查询匹配最优配置规则") @RequestBody MsConfigQueryRequest request);

    
    /**
     * Mapped under /order rather than /invoiceSplitConfig, though it takes the same request; its
     * Swagger summary marks it for the retail case.
     */
    @ApiOperation(value = "(零售)查询匹配最优配置规则", notes = "", response = MsResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/order/getOptimalMatchConfig",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsResponse getOrderOptimalMatchConfig(@ApiParam(value = "查询匹配最优配置规则") @RequestBody MsConfigQueryRequest request);
    
    
    
    /**
     * Described as returning all matching rules rather than a single best one, again inside a raw
     * MsResponse.
     */
    @ApiOperation(value = "查询匹配的所有规则", notes = "", response = MsResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/invoiceSplitConfig/queryAllSysConfig",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsResponse queryAllSysConfig(@ApiParam(value = "查询匹配的所有规则") @RequestBody MsConfigQueryRequest request);
    
    /**
     * The only method taking MsConfigBatchQueryRequest; its payload is typed as a Map from String
     * keys to String lists, so one call answers several queries.
     */
    @ApiOperation(value = "批量查询匹配的各自最优规则", notes = "", response = MsResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/invoiceSplitConfig/batchQueryOptimalMatchConfig",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsResponse<Map<String, List<String>>> batchQueryOptimalMatchConfig(@ApiParam(value = "查询匹配全部配置规则") @RequestBody MsConfigBatchQueryRequest request);


    /**
     * Despite the List in its name, the payload is typed as a single String rather than a
     * collection.
     */
    @ApiOperation(value = "查询匹配的各自最优规则集合", notes = "", response = MsResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/invoiceSplitConfig/getOptimalMatchConfigList",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsResponse<String> getOptimalMatchConfigList(@ApiParam(value = "查询匹配最优配置规则") @RequestBody MsConfigQueryRequest request);

    
    /**
     * Returns the matched invoice face information rules as a list of InvoiceInfoRuleDTO inside
     * MsResponse.
     */
    @ApiOperation(value = "票面信息获取", notes = "", response = MsResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/invoiceSplitConfig/getSellerIssueInfoConfig",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsResponse<List<InvoiceInfoRuleDTO>> getSellerIssueInfoConfig(@ApiParam(value = "票面信息获取") @RequestBody MsConfigQueryRequest request);
    
    

    /**
     * Mapped at the root path, not under /invoiceSplitConfig, and returns a list of MsConfigBean
     * for the tenant, described as the buyer and seller tax numbers for a given type.
     */
    @ApiOperation(value = "获取租户下指定类型的购销方税号(比如组合合并规则)", notes = "", response = MsResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions",})
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/getConfigByTenantId",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsResponse<List<MsConfigBean>> getConfigByTenantId(@ApiParam(value = "获取指定类型全量的购销方信息") @RequestBody MsConfigQueryRequest request);
    
    /**
     * Also at the root path; per its summary, the Boolean payload answers whether adding an
     * invoice issuer is allowed in the page-issuing and red-reversal cases.
     */
    @ApiOperation(value = "查询添加开票人权限（页面开具、红冲场景）", notes = "", response = MsResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/getAllowAddIssuerConfig",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsResponse<Boolean> getAllowAddIssuerConfig(@ApiParam(value = "查询添加开票人权限（页面开具、红冲场景）") @RequestBody MsConfigQueryRequest request);


    /**
     * Unlike the methods above, it returns the framework Response rather than MsResponse; its
     * summary says the matched item comes back already resolved, so callers need not parse it
     * again.
     */
    @ApiOperation(value = "查询匹配最优配置规则（返回实际配置明细项，不需要调用方二次解析）", notes = "", response = MsResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/invoiceSplitConfig/getOptimalMatchConfigActualItem",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    Response<MsConfigWithActualItemDto> getOptimalMatchConfigActualItem(@ApiParam(value = "查询匹配最优配置规则") @RequestBody MsConfigQueryRequest request);
    
    
    /**
     * Takes the same request and uses the same Response wrapper as
     * getOptimalMatchConfigActualItem, but the payload is a list of MsConfigWithActualItemDto, so
     * several matched items can come back.
     */
    @ApiOperation(value = "查询匹配最优配置规则（返回实际配置明细项，不需要调用方二次解析）", notes = "", response = MsResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/invoiceSplitConfig/getOptimalMatchConfigActualItemSmart",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    Response<List<MsConfigWithActualItemDto>> getOptimalMatchConfigActualItemSmart(@ApiParam(value = "查询匹配最优配置规则") @RequestBody MsConfigQueryRequest request);
}
