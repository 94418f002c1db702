/*
 * REST controller implementing CustomDefinitionApi for custom-field definitions, import fields and
 * export metadata. The import-field and export-metadata endpoints take optional query parameters
 * and pass them unchanged to CustomDefinitionService, returning its response as is, so absent
 * parameters reach the service as null. The user-specific lookup instead reads the group from the
 * UserInfo supplied by UserInfoHolder and takes page code and function point from the request
 * body.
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

@RestController
@MSApiV1SellerConfig
public class MsCustomDefinitionApiController implements CustomDefinitionApi {

    /**
     * Receives the calls forwarded by the import-field, export-metadata and user-definition
     * methods.
     */
    @Autowired
    private CustomDefinitionService customDefinitionService;
    /**
     * Supplies the UserInfo from which only the group id is read.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;
    /**
     * MS 获取用户自定义字段
     *
     * @param userId
     * @param tenantId
     * @param pageCode
     * @param functionPoint
     * @return
     */
    @Override
    public MsCustomDefinitionResponse getCustomDefinition(@ApiParam(value = "用户id") @RequestParam(value = "userId",required = false) Long userId, @ApiParam(value = "集团id") @RequestParam(value = "tenantId",required = false) Long tenantId, @ApiParam(value = "页面代码") @RequestParam(value = "pageCode",required = false) String pageCode, @ApiParam(value = "功能点代码") @RequestParam(value = "functionPoint",required = false) String functionPoint) {
        return null;
    }

    /**
     * MS 获取用户自定义导入字段
     *
     * @param userId
     * @param tenantId
     * @param pageCode
     * @param functionPoint
     * @return
     */
    @Override
    public MsImportFieldResponse getCustomImportFields(@ApiParam(value = "用户id") @RequestParam(value = "userId",required = false) Long userId, @ApiParam(value = "集团id") @RequestParam(value = "tenantId",required = false) Long tenantId, @ApiParam(value = "页面代码") @RequestParam(value = "pageCode",required = false) String pageCode, @ApiParam(value = "功能点代码") @RequestParam(value = "functionPoint",required = false) String functionPoint) {
        // All four parameters are optional, so any of them may arrive as null; they are forwarded
        // without checks.
        return customDefinitionService.getCustomImportFields(userId, tenantId, pageCode, functionPoint);
    }

    /**
     * MS 查询单据对象元数据接口
     *
     * @param groupId
     * @param objCode
     * @param objType
     * @return
     */
    @Override
    public MsExportCustomFieldResponse queryCustomCfgBusinessObjMetadata4Export(@ApiParam(value = "集团id") @RequestParam(value = "groupId",required = false) Long groupId, @ApiParam(value = "模板编码") @RequestParam(value = "objCode",required = false) String objCode, @ApiParam(value = "单据对象类型") @RequestParam(value = "objType",required = false) String objType) {
        // Forwards group id, template code and object type unchanged; null values are not filtered
        // here.
        return customDefinitionService.queryCustomCfgBusinessObjMetadata4Export(groupId,objCode,objType);
    }


    /**
     * Unlike the other methods, this one overrides no interface method and takes its inputs from
     * the request body rather than from query parameters.
     */
    public Response getUserCustomDefinition(@ApiParam() @RequestBody UserCustomDefinitionRequest userCustomDefinitionRequest) {

        // The group id comes from the UserInfo returned by userInfoHolder, not from the body, so
        // the body only supplies page code and function point.
        UserInfo userInfo = userInfoHolder.get();

        return customDefinitionService.getUserCustomDefinition(userInfo.getGroupId(), userCustomDefinitionRequest.getPageCode(), userCustomDefinitionRequest.getFunctionPoint());
    }
}
