/*
 * Serves custom-definition configuration. Custom import fields and export metadata for business
 * objects are fetched from the custom definition service using caller-supplied ids and codes. The
 * user-level custom definition instead takes its group id from the current user in the user-info
 * holder, not from the request. Service responses are returned unchanged.
 */
package com.calnelor.seller.config.controllers.service;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.CustomDefinitionApi;
import com.calnelor.seller.config.client.model.MsCustomDefinitionResponse;
import com.calnelor.seller.config.client.model.MsExportCustomFieldResponse;
import com.calnelor.seller.config.client.model.MsImportFieldResponse;
import com.calnelor.seller.config.client.model.UserCustomDefinitionRequest;
import com.calnelor.seller.config.services.CustomDefinitionService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 自定义配置接口
 **/
@RestController
@MSApiV1SellerConfig
public class MsCustomDefinitionApiController implements CustomDefinitionApi {

    @Autowired
    private CustomDefinitionService customDefinitionService;

    /**
     * Only getUserCustomDefinition reads this holder; the other methods use ids passed as request
     * parameters.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Override
    public MsCustomDefinitionResponse getCustomDefinition(@ApiParam("用户id") @RequestParam(value = "userId", required = false) Long userId,
                                                          @ApiParam("集团id") @RequestParam(value = "tenantId", required = false) Long tenantId,
                                                          @ApiParam("页面代码") @RequestParam(value = "pageCode", required = false) String pageCode,
                                                          @ApiParam("功能点代码") @RequestParam(value = "functionPoint", required = false) String functionPoint) {
        return null;
    }

    /**
     * All four parameters are optional, so any of them may arrive as null and is passed to the
     * service unchanged.
     */
    @Override
    public MsImportFieldResponse getCustomImportFields(@ApiParam("用户id") @RequestParam(value = "userId", required = false) Long userId,
                                                       @ApiParam("集团id") @RequestParam(value = "tenantId", required = false) Long tenantId,
                                                       @ApiParam("页面代码") @RequestParam(value = "pageCode", required = false) String pageCode,
                                                       @ApiParam("功能点代码") @RequestParam(value = "functionPoint", required = false) String functionPoint) {
        /*
        获取用户勾选的自定义导入字段
         */
        MsImportFieldResponse msImportFieldResponse
                = customDefinitionService.getCustomImportFields(userId,tenantId,pageCode,functionPoint);

        return msImportFieldResponse;
    }

    /**
     * groupId, objCode and objType are all optional query parameters and go to the service as
     * given, null included. Unlike getUserCustomDefinition, the group here comes from the caller,
     * not from the current user.
     */
    @Override
    public MsExportCustomFieldResponse queryCustomCfgBusinessObjMetadata4Export(@ApiParam("集团id") @RequestParam(value = "groupId", required = false) Long groupId,
                                                                                @ApiParam("模板编码") @RequestParam(value = "objCode", required = false) String objCode,
                                                                                @ApiParam("单据对象类型") @RequestParam(value = "objType", required = false) String objType) {
        MsExportCustomFieldResponse msExportCustomFieldResponse =
                customDefinitionService.queryCustomCfgBusinessObjMetadata4Export(groupId,objCode,objType);
        return msExportCustomFieldResponse;
    }

    @Override
    public Response getUserCustomDefinition(@ApiParam("") @RequestBody UserCustomDefinitionRequest userCustomDefinitionRequest) {
        // The group scope is taken from the current user, so this endpoint only reads the
        // definitions of the caller's own group. Only pageCode and functionPoint come from the
        // body.
        UserInfo userInfo = userInfoHolder.get();
        return customDefinitionService.getUserCustomDefinition(userInfo.getGroupId(),
                userCustomDefinitionRequest.getPageCode(),userCustomDefinitionRequest.getFunctionPoint());
    }
}
