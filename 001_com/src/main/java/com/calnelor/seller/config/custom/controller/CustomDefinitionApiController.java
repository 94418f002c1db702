/*
 * Serves the custom-definition lookups of the seller configuration service by implementing
 * CustomDefinitionApi and handing the request data to CustomDefinitionService. The import-field
 * and export-metadata lookups pass their optional query parameters on unchanged. The user-level
 * lookup takes no tenant from the caller: it reads the group id of the current user from
 * UserInfoHolder and pairs it with the page code and function point from the JSON body. The
 * controller keeps no state of its own beyond its two injected beans.
 */
package com.calnelor.seller.config.custom.controller;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.CustomDefinitionApi;
import com.calnelor.seller.config.client.model.MsCustomDefinitionResponse;
import com.calnelor.seller.config.client.model.MsExportCustomFieldResponse;
import com.calnelor.seller.config.client.model.MsImportFieldResponse;
import com.calnelor.seller.config.client.model.UserCustomDefinitionRequest;
import com.calnelor.seller.config.custom.service.CustomDefinitionService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Registered as a Spring REST controller, so each returned object is written straight to the
 * response body.
 */
@RestController
@MSApiV1SellerConfig
public class CustomDefinitionApiController implements CustomDefinitionApi {

    /**
     * Injected singleton that does every lookup here, so the controller holds no per-request data
     * in fields.
     */
    @Autowired
    private CustomDefinitionService customDefinitionService;


    /**
     * Gives access to the user bound to the current request; it is read inside
     * getUserCustomDefinition instead of coming from a parameter.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Override
    public MsCustomDefinitionResponse getCustomDefinition(@ApiParam(value = "用户id") @RequestParam(value = "userId", required = false) Long userId, @ApiParam(value = "集团id") @RequestParam(value = "tenantId", required = false) Long tenantId, @ApiParam(value = "页面代码") @RequestParam(value = "pageCode", required = false) String pageCode, @ApiParam(value = "功能点代码") @RequestParam(value = "functionPoint", required = false) String functionPoint) {
        return null;
    }

    @Override
    public MsImportFieldResponse getCustomImportFields(@ApiParam(value = "用户id") @RequestParam(value = "userId", required = false) Long userId,
                                                       @ApiParam(value = "集团id") @RequestParam(value = "tenantId", required = false) Long tenantId,
                                                       @ApiParam(value = "页面代码") @RequestParam(value = "pageCode", required = false) String pageCode,
                                                       @ApiParam(value = "功能点代码") @RequestParam(value = "functionPoint", required = false) String functionPoint) {
        // All four parameters are optional, so any of them may arrive null and is forwarded as is;
        // the service decides what a missing tenant or page code means.
        return customDefinitionService.getCustomImportFields(userId, tenantId, pageCode, functionPoint);
    }

    @Override
    public MsExportCustomFieldResponse queryCustomCfgBusinessObjMetadata4Export(
            @ApiParam(value = "集团id") @RequestParam(value = "groupId", required = false) Long groupId,
            @ApiParam(value = "模板编码") @RequestParam(value = "objCode", required = false) String objCode,
            @ApiParam(value = "单据对象类型") @RequestParam(value = "objType", required = false) String objType) {
        // Here the group is passed as groupId rather than tenantId; objCode and objType pick the
        // business object whose custom field metadata is returned for export, with nulls forwarded
        // unchanged.
        return customDefinitionService.queryCustomCfgBusinessObjMetadata4Export(groupId, objCode, objType);
    }

    @Override
    public Response getUserCustomDefinition(@ApiParam(value = "") @RequestBody UserCustomDefinitionRequest userCustomDefinitionRequest) {
        // The group id comes from the current user rather than from the body, so the request only
        // supplies the page code and function point.
        UserInfo userInfo = userInfoHolder.get();
        return customDefinitionService.getUserCustomDefinition(userInfo.getGroupId(), userCustomDefinitionRequest.getPageCode(), userCustomDefinitionRequest.getFunctionPoint());
    }
}
