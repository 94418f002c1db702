/*
 * Reads and saves a user's custom query filters for a function point and its sub points. Each
 * handler copies the app-level fields into the client-model request of the same simple name and
 * attaches the current user from UserInfoHolder. It then calls CustomFiltersService. The query
 * handler flattens the service result into one filter list per result item, while the save handler
 * returns the service Response directly.
 */
package com.calnelor.seller.config.app.controller;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.app.annotation.APIV1FilterConfig;
import com.calnelor.seller.config.app.api.CustomFiltersApi;
import com.calnelor.seller.config.app.model.QueryCustomFiltersRequest;
import com.calnelor.seller.config.app.model.QueryCustomFiltersResponse;
import com.calnelor.seller.config.app.model.SaveCustomFiltersRequest;
import com.calnelor.seller.config.client.model.CustomFilter;
import com.calnelor.seller.config.custom.service.CustomDefinitionService;
import com.calnelor.seller.config.custom.service.CustomFiltersService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 自定义查询条件的查询与保存
 */
@APIV1FilterConfig
public class CustomFiltersApiController implements CustomFiltersApi {

    @Autowired
    private CustomFiltersService customFiltersService;

    @Autowired
    private CustomDefinitionService customDefinitionService;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Override
    public QueryCustomFiltersResponse queryCustomFilters(@ApiParam(value = "查询自定义配置请求", required = true) @RequestBody QueryCustomFiltersRequest queryCustomFiltersRequest) {
        // The client-model request has the same simple name as the imported app model, which is
        // why it is written with its fully qualified name.
        com.calnelor.seller.config.client.model.QueryCustomFiltersRequest req = new com.calnelor.seller.config.client.model.QueryCustomFiltersRequest();
        // The user comes from the holder, not from the body, so filters are always read for the
        // caller.
        req.setUserInfo(userInfoHolder.get());
        req.setFunctionPoint(queryCustomFiltersRequest.getFunctionPoint());
        req.setSubPointList(queryCustomFiltersRequest.getSubPointList());
        com.calnelor.seller.config.client.model.QueryCustomFiltersResponse response = customFiltersService.queryCustomerFilters(req);
        QueryCustomFiltersResponse res = new QueryCustomFiltersResponse();
        List<List<CustomFilter>> resultList = Lists.newArrayList();
        // A null result becomes a failure with a message. A non-null but empty result still
        // returns OK with an empty list.
        if(response.getResult() != null){
            // Order is kept. For example, two result items give a two-element list whose first
            // entry is the first item's filterList.
            response.getResult().forEach(item -> resultList.add(item.getFilterList()));
            res.setResult(resultList);
            res.setCode(Response.OK);
        }else{
            res.setCode(Response.Fail);
            res.setMessage("未查询到自定义查询配置");
        }
        return res;
    }

    /**
     * 保存自定义条件
     */
    @Override
    public Response saveCustomFilters(@ApiParam(value = "保存自定义条件请求", required = true) @RequestBody SaveCustomFiltersRequest saveCustomFiltersRequest) {
        // Save builds the same kind of client request as the query and also carries the groups
        // from the body.
        com.calnelor.seller.config.client.model.SaveCustomFiltersRequest req = new com.calnelor.seller.config.client.model.SaveCustomFiltersRequest();
        req.setUserInfo(userInfoHolder.get());
        req.setFunctionPoint(saveCustomFiltersRequest.getFunctionPoint());
        req.setSubPointList(saveCustomFiltersRequest.getSubPointList());
        req.setGroups(saveCustomFiltersRequest.getGroups());
        return customFiltersService.saveCustomerFilters(req);
    }
}
