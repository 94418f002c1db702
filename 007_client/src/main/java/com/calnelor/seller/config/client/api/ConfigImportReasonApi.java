/*
 * Declares the configuration import and export endpoints. They generate the failure reasons for an
 * Excel import, look up import results by batch number, export configuration, and count or page
 * user–issuer (or user–device) relations. The result lookups use GET with an optional
 * importBatchNo and return the framework ImportResponse. The generate, export and relation
 * operations POST a JSON body instead. Several methods return the raw Response type, so their
 * payload type is not fixed by the signature.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.ImportReasonRequest;
import com.calnelor.seller.config.client.model.MsConfigQueryRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigUserIssuerRelationData;
import com.calnelor.seller.config.client.model.PageQueryData;
import com.calnelor.xplatframework.apimodel.file.ImportResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Names this group configImport in the generated docs, matching the tag that each operation below
 * carries.
 */
@Api(value = "configImport", description = "the configImportReason API")
public interface ConfigImportReasonApi {

    /**
     * Builds the failure reasons for an Excel import described by ImportReasonRequest; the raw
     * Response gives callers no compile-time type for its data.
     */
    @ApiOperation(value = "生成导入Excel失败原因", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "configImport", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = Response.class) })
    @RequestMapping(value = "/generate/config-import-reason",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response generateConfigImportReason(
            @ApiParam(value = "查询自定义条件请求", required = true) @RequestBody ImportReasonRequest request);

    /**
     * importBatchNo is optional, so it reaches the method as null when absent. A value that cannot
     * be parsed as a Long is rejected during parameter binding.
     */
    @ApiOperation(value = "查询配置导入结果", notes = "", response = ImportResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags = {"configImport",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询结果", response = ImportResponse.class)})
    @RequestMapping(value = "/config-import/result",
            produces = {"application/json"},
            method = RequestMethod.GET)
    ImportResponse getImportResult(
            @ApiParam("任务id") @RequestParam(value = "importBatchNo", required = false) Long importBatchNo);

    /**
     * Has the same documented summary and parameter handling as getImportResult but is served at
     * /config-import/result-all; only the path and the method name tell the two apart here.
     */
    @ApiOperation(value = "查询配置导入结果", notes = "", response = ImportResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags = {"configImport",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询结果", response = ImportResponse.class)})
    @RequestMapping(value = "/config-import/result-all",
            produces = {"application/json"},
            method = RequestMethod.GET)
    ImportResponse getBusinessConfigImportResult(
            @RequestParam(value = "importBatchNo", required = false) Long importBatchNo);

    @ApiOperation(value = "查询配置导出结果", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "configImport", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询结果", response = Response.class) })
    @RequestMapping(value = "/config/export",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response exportConfig(
            @ApiParam(value = "用户查询配置") @RequestBody MsConfigQueryRequestWithUserInfo request);

    /**
     * Counts user–issuer (or user–device) relations that match the condition request. The
     * condition is a nested type of MsConfigUserIssuerRelationData that
     * queryUserIssuerRelationList also accepts, so one condition object can drive both the count
     * and the list.
     */
    @ApiOperation(value = "统计用户开票人（或设备）关系数量", notes = "", response = Response.class, authorizations = {@Authorization(value = "x-access-token")}, tags = {"configImport",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "查询结果", response = Response.class)})
    @RequestMapping(value = "/config/getUserIssuerRelationCount",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response getUserIssuerRelationCount(@ApiParam(value = "统计用户开票人（或设备）关系数量") @RequestBody MsConfigUserIssuerRelationData.MsConfigUserIssuerRelationConditionRequest request);

    /**
     * Returns the matching relation rows as PageQueryData of UserIssuerRelationVo inside the
     * Response envelope, taking the same condition type as getUserIssuerRelationCount.
     */
    @ApiOperation(value = "查询用户开票人（或设备）关系List", notes = "", response = Response.class, authorizations = {@Authorization(value = "x-access-token")}, tags = {"configImport",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "查询结果", response = Response.class)})
    @RequestMapping(value = "/config/queryUserIssuerRelationList",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response<PageQueryData<MsConfigUserIssuerRelationData.UserIssuerRelationVo>> queryUserIssuerRelationList(@RequestBody MsConfigUserIssuerRelationData.MsConfigUserIssuerRelationConditionRequest request);

    /**
     * Fetches the result of a user–issuer relation import by optional batch number. It lives under
     * /config rather than /config-import, unlike the other two result lookups.
     */
    @ApiOperation(value = "查询配置导入人员关系结果", notes = "", response = ImportResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags = {"configImport",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询结果", response = ImportResponse.class)})
    @RequestMapping(value = "/config/getImportUserIssuerRelationResult",
            produces = {"application/json"},
            method = RequestMethod.GET)
    ImportResponse getImportUserIssuerRelationResult(
            @RequestParam(value = "importBatchNo", required = false) Long importBatchNo);
}
