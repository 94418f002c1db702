/*
 * Declares one POST route that adds enum values to object fields. It takes a JSON array of
 * ObjectFieldEnumValueDTO and answers with a ResponseV2 that wraps an
 * ObjectFieldAddEnumValueResult. The model classes are shared with the other client interfaces in
 * the same package.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.ObjectFieldAddEnumValueResult;
import com.calnelor.seller.config.client.model.ObjectFieldEnumValueDTO;
import com.calnelor.seller.config.client.model.ResponseV2;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "config", description = "the config API")
public interface ObjectMetadataApi {

    @ApiOperation(value = "业务单扩展字段定义修改", notes = "", response = MsResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "ConfigDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/object/field/action/add-enum-value",
            produces = { "application/json" },
            method = RequestMethod.POST)
    ResponseV2<ObjectFieldAddEnumValueResult> addEnumValue(@ApiParam(value = "查询配置明细") @RequestBody List<ObjectFieldEnumValueDTO> objectFieldEnumValueDTOs);
}
