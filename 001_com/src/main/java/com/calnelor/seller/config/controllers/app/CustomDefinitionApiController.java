/*
 * Serves one POST endpoint that looks up user-defined metadata for a page and function point. It
 * takes the group id from the request's current user and the page code and function point from the
 * body. It returns whatever CustomDefinitionService produces.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.model.UserCustomDefinitionRequest;
import com.calnelor.seller.config.config.annotation.APIV1Config;
import com.calnelor.seller.config.services.CustomDefinitionService;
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

@APIV1Config
public class CustomDefinitionApiController {
    @Autowired
    private CustomDefinitionService customDefinitionService;

    /**
     * Holds the per-request user whose group id scopes the lookup.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @ApiOperation(
            value = "查询自定义元数据对象",
            notes = "",
            response = Response.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"CustomDefinitions",}
    )
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = Response.class)
    })
    @RequestMapping(
            value = "/custom-definition/getUserCustomDefinition",
            produces = {"application/json"},
            method = RequestMethod.POST
    )
    public Response getUserCustomDefinition(@ApiParam("") @RequestBody UserCustomDefinitionRequest userCustomDefinitionRequest) {

        UserInfo userInfo = userInfoHolder.get();
        // The group id comes from the session rather than the body, so the lookup is tied to the
        // caller's group; page code and function point are forwarded exactly as given, including
        // when they are null.
        return customDefinitionService.getUserCustomDefinition(userInfo.getGroupId(), userCustomDefinitionRequest.getPageCode(), userCustomDefinitionRequest.getFunctionPoint());
    }
}
