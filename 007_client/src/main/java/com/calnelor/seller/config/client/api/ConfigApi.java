/*
 * Spring MVC contract for tenant configuration. It covers deleting and saving main configs and
 * their detail items; querying configs, details, summaries and selected items; updating the
 * ticket-face operator, title and company name; and reading the new merge rule mode by group or
 * listing entries by mode. Each POST route reads one JSON body that Spring's message converters
 * deserialize, while the two GET routes take query parameters instead. Every route declares
 * produces application/json, so a request whose Accept header excludes JSON is refused with a 406
 * before the method runs.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.ConfigCompanyNameRequest;
import com.calnelor.seller.config.client.model.ConfigOperatorRequest;
import com.calnelor.seller.config.client.model.ConfigTtitleRequest;
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigDeleteRequstWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemResponse;
import com.calnelor.seller.config.client.model.MsConfigQueryRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigResponse;
import com.calnelor.seller.config.client.model.MsConfigSummaryResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.NewMergeRuleAdapterDto;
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
import org.springframework.web.bind.annotation.RequestParam;

/**
 *@description 租户配置管理
 */
@Api(value = "config", description = "the config API")
public interface ConfigApi {

    
    /**
     * POST /config/deleteConfig : 配置删除
     *
     * @param msConfigDeleteRequstWithUserInfo 删除配置请求
     * @return 查询响应 (status code 200)
     */

    @ApiOperation(value = "配置删除", nickname = "", notes = "", response = MsResponse.class,  authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/config/deleteConfig",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsResponse deleteConfig(@ApiParam(value = "删除配置请求"  )  @RequestBody MsConfigDeleteRequstWithUserInfo msConfigDeleteRequstWithUserInfo);


    /**
     * POST /config/queryConfigDetailRule : 查询配置明细
     *
     * @param configItemQueryRequest 查询配置明细请求
     * @return 查询响应 (status code 200)
     */

    @ApiOperation(value = "查询配置明细", nickname = "", notes = "", response = MsConfigItemResponse.class,  authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = MsConfigItemResponse.class) })
    @RequestMapping(value = "/config/queryConfigDetailRule",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsConfigItemResponse queryConfigDetailRule(@ApiParam(value = "查询配置明细"  )  @RequestBody MsConfigItemQueryRequest configItemQueryRequest);


    /**
     * POST /config/batchQueryConfigDetailRule : 批量查询配置明细
     *
     * @param msConfigItemBatchQueryRequest 批量查询请求
     * @return 查询响应 (status code 200)
     */

    @ApiOperation(value = "批量查询查询配置明细", nickname = "", notes = "", response = MsConfigItemResponse.class,  authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = MsConfigItemResponse.class) })
    @RequestMapping(value = "/config/batchQueryConfigDetailRule",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsConfigItemResponse batchQueryConfigDetailRule(@ApiParam(value = "批量查询查询配置明细"  )  @RequestBody MsConfigItemBatchQueryRequest msConfigItemBatchQueryRequest);


    /**
     * POST /config/queryConfigRule : 用户查询配置
     *
     * @param msConfigQueryRequestWithUserInfo 查询请求
     * @return 查询响应 (status code 200)
     */

    @ApiOperation(value = "用户查询配置", nickname = "", notes = "", response = MsConfigResponse.class,  authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = MsConfigResponse.class) })
    @RequestMapping(value = "/config/queryConfigRule",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsConfigResponse queryConfigRule(@ApiParam(value = "用户查询配置"  )  @RequestBody MsConfigQueryRequestWithUserInfo msConfigQueryRequestWithUserInfo);

    /**
     * Shares the request type, the HTTP method and the Swagger summary text with queryConfigRule.
     * Only the path and the MsConfigSummaryResponse return type set the two apart, so in Swagger
     * UI they appear under identical titles and must be told apart by route. One
     * MsConfigQueryRequestWithUserInfo can be sent unchanged to this route, to queryConfigRule, or
     * to queryConfigRuleItemListByItemName. The body is required here as well, so an empty POST
     * gets a 400.
     */
    @ApiOperation(value = "用户查询配置", nickname = "", notes = "", response = MsConfigSummaryResponse.class,  authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsConfigSummaryResponse.class) })
    @RequestMapping(value = "/config/queryConfigSummary",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsConfigSummaryResponse queryConfigSummary(@ApiParam(value = "用户查询配置"  )  @RequestBody MsConfigQueryRequestWithUserInfo msConfigQueryRequestWithUserInfo);


    /**
     * POST /config/saveConfigDetailRule : 保存配置明细
     *
     * @param msConfigItemAddRequestWithUserInfo 保存请求
     * @return 查询响应 (status code 200)
     */

    @ApiOperation(value = "保存配置明细", nickname = "", notes = "", response = MsResponse.class,  authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/config/saveConfigDetailRule",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsResponse saveConfigDetailRule(@ApiParam(value = "保存配置明细"  )  @RequestBody MsConfigItemAddRequestWithUserInfo msConfigItemAddRequestWithUserInfo);


    /**
     * POST /config/saveConfigRule : 保存主配置信息
     *
     * @param msConfigAddRequestWithUserInfo 新增请求
     * @return 查询响应 (status code 200)
     */

    @ApiOperation(value = "保存主配置信息", nickname = "", notes = "", response = MsResponse.class,  authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/config/saveConfigRule",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MsResponse saveConfigRule(@ApiParam(value = "新增请求"  )  @RequestBody MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo);


    /**
     * POST /config/updateConfigOperator : 更新票面人
     *
     * @param configOperatorRequest 票面人信息
     * @return 查询响应 (status code 200)
     */

    @ApiOperation(value = "更新票面人", nickname = "", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = Response.class) })
    @RequestMapping(value = "/config/updateConfigOperator",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    Response updateConfigOperator(@ApiParam(value = "票面人信息"  )  @RequestBody ConfigOperatorRequest configOperatorRequest);


    /**
     * POST /config/updateConfigTtitle : 更新票面抬头信息
     *
     * @param configTtitleRequest 票面抬头信息
     * @return 查询响应 (status code 200)
     */

    @ApiOperation(value = "更新票面抬头信息", nickname = "", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = Response.class) })
    @RequestMapping(value = "/config/updateConfigTtitle",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    Response updateConfigTtitle(@ApiParam(value = "票面抬头信息"  )  @RequestBody ConfigTtitleRequest configTtitleRequest);


    /**
     * POST /config/updateConfigCompanyName : 更新公司信息
     *
     * @param configCompanyNameRequest 公司信息
     * @return 查询响应 (status code 200)
     */

    @ApiOperation(value = "更新公司信息", nickname = "", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = Response.class) })
    @RequestMapping(value = "/config/updateConfigCompanyName",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response updateConfigCompanyName(@ApiParam(value = "公司信息"  )  @RequestBody ConfigCompanyNameRequest configCompanyNameRequest);

    /**
     * Unlike the raw Response returned by the update routes, this generic return type carries its
     * element type. An implementation must therefore return MsConfigBean items, and callers typed
     * against this interface read the list without a cast. It takes the same body type as
     * queryConfigRule and queryConfigSummary, so the three differ only in route and in the shape
     * of the result.
     */
    @ApiOperation(value = "查询指定的配置项", nickname = "", notes = "", response = MsConfigResponse.class,  authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsConfigResponse.class) })
    @RequestMapping(value = "/config/queryConfigRuleItemListByItemName",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<List<MsConfigBean>> queryConfigRuleItemListByItemName(@ApiParam(value = "用户查询配置"  )  @RequestBody MsConfigQueryRequestWithUserInfo msConfigQueryRequestWithUserInfo);

    @ApiOperation(value = "查询指定租户(+税号+业务单类型)使用的模式", nickname = "", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = Response.class) })
    @RequestMapping(value = "/config/query-new-merge-rule-mode",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    Response<NewMergeRuleAdapterDto> queryNewMergeRuleMode(@RequestParam("groupId") Long groupId);

    /**
     * mode is optional. A call to /config/query-tenants-by-mode with no mode parameter gives the
     * method null, so the implementation must accept null as input. With ?mode=X the string is
     * passed on as sent, with no conversion or validation at this layer. Unlike the route above,
     * the result is a list of NewMergeRuleAdapterDto wrapped in the framework Response, so no
     * match can come back as an empty list.
     */
    @ApiOperation(value = "查询指定租户(+税号+业务单类型)使用的模式", nickname = "", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = Response.class) })
    @RequestMapping(value = "/config/query-tenants-by-mode",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    Response<List<NewMergeRuleAdapterDto>> queryTenantsByNewMergeRuleMode(@RequestParam(value = "mode", required = false) String mode);
}
