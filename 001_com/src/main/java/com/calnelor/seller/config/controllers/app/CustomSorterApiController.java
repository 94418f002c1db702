/*
 * Provides POST endpoints to read and save custom sort fields. Each handler passes the current
 * user from UserInfoHolder, together with the unchanged request body, to CustomSorterService. It
 * returns the service's response as is, and the controller makes no check of the user or the body.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.config.annotation.APIV1FilterConfig;
import com.calnelor.seller.config.models.QueryCustomSortersRequest;
import com.calnelor.seller.config.models.QueryCustomSortersResponse;
import com.calnelor.seller.config.models.SaveCustomSortersRequest;
import com.calnelor.seller.config.services.CustomSorterService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@APIV1FilterConfig
public class CustomSorterApiController {

    /**
     * Read on every request to obtain the caller, while the holder instance itself is shared by
     * all requests to this controller.
     */
    private UserInfoHolder<UserInfo> userInfoHolder;
    private CustomSorterService customSorterService;

    /**
     * Both dependencies arrive through this constructor, which Spring calls when it creates the
     * controller; the fields are assigned only here.
     */
    @Autowired
    public CustomSorterApiController(UserInfoHolder<UserInfo> userInfoHolder,
                                CustomSorterService customSorterService){
        this.userInfoHolder = userInfoHolder;
        this.customSorterService = customSorterService;
    }

    @ApiOperation(
            value = "查询自定义排序字段",
            notes = "",
            response = QueryCustomSortersResponse.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"CustomSorter",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = QueryCustomSortersResponse.class)})
    @RequestMapping(value = "/get-sorter-items",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public QueryCustomSortersResponse queryCustomSorters(@ApiParam(value = "查询自定义排序条件请求", required = true) @RequestBody QueryCustomSortersRequest queryCustomSortersRequest){

        // The user is fetched at call time rather than stored, so each request passes its own
        // current user; the body is forwarded without copying its fields.
        return customSorterService.queryCustomSorters(userInfoHolder.get(),queryCustomSortersRequest);
    }

    @ApiOperation(
            value = "保存自定义排序字段",
            notes = "",
            response = Response.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"CustomSorter",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "保存响应", response = Response.class)})
    @RequestMapping(value = "/save-sorter-items",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response saveCustomSorters(@ApiParam(value = "保存自定义排序条件请求", required = true) @RequestBody SaveCustomSortersRequest saveCustomSortersRequest){

        // Mirrors the query: the current user and the full save request go to the service, and its
        // Response, success or failure, is returned unchanged.
        return customSorterService.saveCustomSorters(userInfoHolder.get(),saveCustomSortersRequest);
    }


}
