/*
 * Spring MVC contract for custom parameter settings. Two POST routes take a ConfigApiModel JSON
 * body: one returns the framework Response and the other a MetaBusinessExtResponse. A bodyless GET
 * route also returns a Response. Paths are relative, so the implementing controller provides any
 * prefix.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.ConfigApiModel;
import com.calnelor.seller.config.client.model.MetaBusinessExtResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * @description 自定义参数设置
 */
@Api(value = "customConfig", description = "the configImportReason API")
public interface ConfigCustomApi {
    /**
     * The route is the literal /config/getConfigSlef, independent of the method name
     * getSelfConfig. Renaming the method leaves the URL unchanged, but changing the string moves
     * the route away from clients that call the current path.
     */
    @ApiOperation(value = "查询折扣率", nickname = "", notes = "", response = Response.class,  authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "customConfig", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "新增响应", response = Response.class) })
    @RequestMapping(value = "/config/getConfigSlef",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    Response getSelfConfig(@ApiParam(value = "查询自定义条件请求" ,required=true )  @RequestBody ConfigApiModel configCompanyModel);


    /**
     * Takes the same body type as getSelfConfig but returns a typed MetaBusinessExtResponse; its
     * Swagger summary text is reused by fillExtMetaData below.
     */
    @ApiOperation(value = "查询租户业务单类型扩展属性-枚举类型", nickname = "", notes = "", response = Response.class,  authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "customConfig", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "新增响应", response = Response.class) })
    @RequestMapping(value = "/config/queryMetaBusinessByAll",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    MetaBusinessExtResponse queryMetaBusinessByAll(@ApiParam(value = "查询自定义条件请求" ,required=true )  @RequestBody ConfigApiModel configCompanyModel);




    @ApiOperation(value = "查询租户业务单类型扩展属性-枚举类型", nickname = "", notes = "", response = Response.class,  authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "customConfig", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "新增响应", response = Response.class) })
    @GetMapping("/fillExtMetaData")
    Response fillExtMetaData();

}
