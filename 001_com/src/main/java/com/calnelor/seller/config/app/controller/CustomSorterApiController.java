/*
 * Reads and saves custom sort conditions for the current user. It passes the user from
 * UserInfoHolder and the app request straight to CustomSorterService, whose return values are the
 * endpoint responses. No mapping happens in this class.
 */
package com.calnelor.seller.config.app.controller;

import com.calnelor.seller.config.app.annotation.APIV1FilterConfig;
import com.calnelor.seller.config.app.api.CustomSorterApi;
import com.calnelor.seller.config.app.model.QueryCustomSortersRequest;
import com.calnelor.seller.config.app.model.QueryCustomSortersResponse;
import com.calnelor.seller.config.app.model.SaveCustomSortersRequest;
import com.calnelor.seller.config.custom.service.CustomSorterService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 自定义排序条件的查询与保存
 */
@APIV1FilterConfig
public class CustomSorterApiController implements CustomSorterApi {
    private UserInfoHolder<UserInfo> userInfoHolder;
    private CustomSorterService customSorterService;

    /**
     * With constructor injection, both collaborators can be supplied directly, for example in a
     * test, without a Spring context.
     */
    @Autowired
    public CustomSorterApiController(UserInfoHolder<UserInfo> userInfoHolder,
                                     CustomSorterService customSorterService) {
        this.userInfoHolder = userInfoHolder;
        this.customSorterService = customSorterService;
    }
    /**
     * 查询自定义排序条件
     */
    @Override
    public QueryCustomSortersResponse queryCustomSorters(@ApiParam(value = "查询自定义排序条件请求", required = true) @RequestBody QueryCustomSortersRequest queryCustomSortersRequest) {
        // The holder is read on every call, so each request passes the user that is current at
        // that moment.
        return customSorterService.queryCustomSorters(this.userInfoHolder.get(),queryCustomSortersRequest);
    }
    /**
     * 保存自定义排序条件
     */
    @Override
    public Response saveCustomSorters(@ApiParam(value = "保存自定义排序条件请求", required = true) @RequestBody SaveCustomSortersRequest saveCustomSortersRequest) {
        // Save follows the same pattern as the query: the current user plus the unchanged body,
        // with the service's Response returned as is.
        return customSorterService.saveCustomSorters(this.userInfoHolder.get(),saveCustomSortersRequest);
    }
}
