/*
 * Declares the HTTP contract for reading custom definitions: a display definition, the fields
 * available for import, business-object metadata for export, and a lookup driven by a request
 * body. Spring's mapping annotations fix each path, verb and JSON output, while the Swagger
 * annotations only document the operations under the CustomDefinitions tag with an x-access-token
 * authorization. The operations share no state and need no call order.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.MsCustomDefinitionResponse;
import com.calnelor.seller.config.client.model.MsExportCustomFieldResponse;
import com.calnelor.seller.config.client.model.MsImportFieldResponse;
import com.calnelor.seller.config.client.model.UserCustomDefinitionRequest;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The value and description here only name the group in generated Swagger documentation and play
 * no part in routing.
 */
@Api(value = "custom-definition", description = "the custom-definition API")
public interface CustomDefinitionApi {

	/**
	 * All four query parameters are optional, so an omitted userId, tenantId, pageCode or
	 * functionPoint arrives as null. Callers may send any subset of them, including none.
	 */
	@ApiOperation(value = "查询用户自定义", notes = "", response = MsCustomDefinitionResponse.class, authorizations = {
			@Authorization(value = "x-access-token")}, tags = {"CustomDefinitions",})
	@ApiResponses(value = {@ApiResponse(code = 200, message = "查询响应", response = MsCustomDefinitionResponse.class)})
	@RequestMapping(value = "/custom-definition/query-custom-definition", produces = {
			MediaType.APPLICATION_JSON_VALUE}, method = RequestMethod.GET)
	MsCustomDefinitionResponse getCustomDefinition(@ApiParam(value = "用户id") @RequestParam(value = "userId", required = false) Long userId,
												   @ApiParam(value = "集团id") @RequestParam(value = "tenantId", required = false) Long tenantId,
												   @ApiParam(value = "页面代码") @RequestParam(value = "pageCode", required = false) String pageCode,
												   @ApiParam(value = "功能点代码") @RequestParam(value = "functionPoint", required = false) String functionPoint);

	/**
	 * Accepts the same four optional parameters as getCustomDefinition but maps to its own path
	 * and returns MsImportFieldResponse. The path string must match exactly on both sides of the
	 * call.
	 */
	@ApiOperation(value = "查询用户自定义导入字段", notes = "", response = MsImportFieldResponse.class, authorizations = {
			@Authorization(value = "x-access-token")}, tags = {"CustomDefinitions",})
	@ApiResponses(value = {@ApiResponse(code = 200, message = "查询响应", response = MsImportFieldResponse.class)})
	@RequestMapping(value = "/custom-definition/query-custom-import-fields", produces = {
			MediaType.APPLICATION_JSON_VALUE}, method = RequestMethod.GET)
	MsImportFieldResponse getCustomImportFields(@ApiParam(value = "用户id") @RequestParam(value = "userId", required = false) Long userId,
												@ApiParam(value = "集团id") @RequestParam(value = "tenantId", required = false) Long tenantId,
												@ApiParam(value = "页面代码") @RequestParam(value = "pageCode", required = false) String pageCode,
												@ApiParam(value = "功能点代码") @RequestParam(value = "functionPoint", required = false) String functionPoint);

	/**
	 * Identifies the group through groupId rather than tenantId, and narrows the result by objCode
	 * and objType, all of them optional. The camel-case path with its 4Export suffix is matched
	 * verbatim.
	 */
	@ApiOperation(value = "查询自定义元数据对象", notes = "", response = MsExportCustomFieldResponse.class, authorizations = {
			@Authorization(value = "x-access-token")}, tags = {"CustomDefinitions"})
	@ApiResponses(value = {@ApiResponse(code = 200, message = "查询响应", response = MsExportCustomFieldResponse.class)})
	@RequestMapping(value = "/custom-definition/queryCustomCfgBusinessObjMetadata4Export", produces = {
			MediaType.APPLICATION_JSON_VALUE}, method = RequestMethod.GET)
	MsExportCustomFieldResponse queryCustomCfgBusinessObjMetadata4Export(@ApiParam(value = "集团id") @RequestParam(value = "groupId", required = false) Long groupId,
			@ApiParam(value = "模板编码") @RequestParam(value = "objCode", required = false) String objCode,
			@ApiParam(value = "单据对象类型") @RequestParam(value = "objType", required = false) String objType);

	/**
	 * The only POST here. Criteria arrive as a JSON body bound to UserCustomDefinitionRequest, and
	 * the result is the framework's general Response rather than a dedicated model.
	 */
	@ApiOperation(value = "查询自定义元数据对象", notes = "", response = Response.class, authorizations = {
			@Authorization(value = "x-access-token")}, tags = {"CustomDefinitions"})
	@ApiResponses(value = {@ApiResponse(code = 200, message = "查询响应", response = Response.class)})
	@RequestMapping(value = "/custom-definition/getUserCustomDefinition", produces = {MediaType.APPLICATION_JSON_VALUE}, method = RequestMethod.POST)
	Response getUserCustomDefinition(@ApiParam(value = "") @RequestBody UserCustomDefinitionRequest request);

}
