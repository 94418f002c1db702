/*
 * Offers POST endpoints to read and save a user's custom filter conditions. Both handlers
 * translate the web-layer request model into the client-model request of the same name, attach the
 * current user from UserInfoHolder, and call CustomFiltersService. Reads reshape the service
 * result into a list of filter lists, while saves return the service response directly.
 */
package com.calnelor.seller.config.controllers.app;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.model.CustomFilter;
import com.calnelor.seller.config.config.annotation.APIV1FilterConfig;
import com.calnelor.seller.config.models.QueryCustomFiltersRequest;
import com.calnelor.seller.config.models.QueryCustomFiltersResponse;
import com.calnelor.seller.config.models.SaveCustomFiltersRequest;
import com.calnelor.seller.config.services.CustomDefinitionService;
import com.calnelor.seller.config.services.CustomFiltersService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@APIV1FilterConfig
public class CustomFiltersApiController {
    @Autowired
    private CustomFiltersService customFiltersService;

    @Autowired
    private CustomDefinitionService customDefinitionService;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @ApiOperation(
            value = "查询自定义条件",
            notes = "",
            response = QueryCustomFiltersResponse.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"CustomFilter",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = QueryCustomFiltersResponse.class)})
    @RequestMapping(value = "/get-filter-items",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public QueryCustomFiltersResponse queryCustomFilters(@ApiParam(value = "查询自定义配置请求", required = true) @RequestBody QueryCustomFiltersRequest queryCustomFiltersRequest) {

        // The fully qualified name is needed because the web-layer QueryCustomFiltersRequest
        // already holds the short name; only the function point and sub-point list are copied
        // across.
        com.calnelor.seller.config.client.model.QueryCustomFiltersRequest req = new com.calnelor.seller.config.client.model.QueryCustomFiltersRequest();
        // The user is taken from the request context rather than from the body.
        req.setUserInfo(userInfoHolder.get());
        req.setFunctionPoint(queryCustomFiltersRequest.getFunctionPoint());
        req.setSubPointList(queryCustomFiltersRequest.getSubPointList());

        com.calnelor.seller.config.client.model.QueryCustomFiltersResponse response = customFiltersService.queryCustomerFilters(req);
        QueryCustomFiltersResponse res = new QueryCustomFiltersResponse();
        // Collects one entry per item of the service result, each entry being that item's own
        // filter list, so the response keeps one inner list per item in service order.
        List<List<CustomFilter>> resultList = Lists.newArrayList();

        // A null result is reported as a failure with a "no custom query configuration found"
        // message, while an empty result is still OK with an empty outer list; an item whose
        // filter list is null adds a null entry.
        if(response.getResult() != null){
            response.getResult().forEach(item->{
                resultList.add(item.getFilterList());
            });

            res.setResult(resultList);
            res.setCode(Response.OK);
        }
        else {
            res.setCode(Response.Fail);
            res.setMessage("未查询到自定义查询配置");
        }

        return res;
    }

    @ApiOperation(
            value = "保存自定义条件",
            notes = "",
            response = Response.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"CustomFilter",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "保存响应", response = Response.class)})
    @RequestMapping(value = "/save-filter-items",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response saveCustomFilters(@ApiParam(value = "保存自定义条件请求", required = true) @RequestBody SaveCustomFiltersRequest saveCustomFiltersRequest) {
        // Same translation as the query: web-layer fields, now including the groups, are copied
        // into the client-model request, and the user comes from the request context.
        com.calnelor.seller.config.client.model.SaveCustomFiltersRequest req = new com.calnelor.seller.config.client.model.SaveCustomFiltersRequest();
        req.setUserInfo(userInfoHolder.get());
        req.setFunctionPoint(saveCustomFiltersRequest.getFunctionPoint());
        req.setSubPointList(saveCustomFiltersRequest.getSubPointList());
        req.setGroups(saveCustomFiltersRequest.getGroups());

        return customFiltersService.saveCustomerFilters(req);
    }
}
