/*
 * Returns a user's custom definition for one page code and function point, scoped to the group of
 * the current user from UserInfoHolder rather than to anything in the request.
 */
package com.calnelor.seller.config.app.controller;

import com.calnelor.seller.config.app.annotation.APIV1Config;
import com.calnelor.seller.config.app.api.CustomDefinitionApi;
import com.calnelor.seller.config.client.model.UserCustomDefinitionRequest;
import com.calnelor.seller.config.custom.service.CustomDefinitionService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 用户自定义配置查询
 */
@APIV1Config
public class CustomDefinitionApiController implements CustomDefinitionApi {

    @Autowired
    private CustomDefinitionService customDefinitionService;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Override
    public Response getUserCustomDefinition(@ApiParam("") @RequestBody UserCustomDefinitionRequest userCustomDefinitionRequest) {

        UserInfo userInfo = userInfoHolder.get();
        // Only the group id is taken from the user; the page code and function point come from the
        // body, and the service's Response is returned unchanged.
        return customDefinitionService.getUserCustomDefinition(userInfo.getGroupId(),userCustomDefinitionRequest.getPageCode(),userCustomDefinitionRequest.getFunctionPoint());

    }
}
