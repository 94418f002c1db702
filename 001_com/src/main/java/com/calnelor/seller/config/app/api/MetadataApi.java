/*
 * Defines the HTTP contract for business metadata. It covers querying metadata objects, items and
 * summaries, listing business types for a group, saving, updating and deleting metadata, and
 * fetching highlight constraints and per-tenant metadata lists. Most operations are POST endpoints
 * that bind one JSON body, while queryHighlightFieldList and getMetaDataList are GET endpoints
 * that read query parameters. Five queries take the same MsMataDataQueryRequest but return
 * different response types. The interface holds no state and imposes no call order, and an
 * implementing controller provides the behaviour.
 */
package com.calnelor.seller.config.app.api;

import com.calnelor.seller.config.client.model.MsBusinessObjBean;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.client.model.MsGroupTypeDTO;
import com.calnelor.seller.config.client.model.MsMataDataAddRequest;
import com.calnelor.seller.config.client.model.MsMataDataDeleteRequest;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.client.model.MsMataItemDataQueryRequest;
import com.calnelor.seller.config.client.model.MsMetaDataResponse;
import com.calnelor.seller.config.client.model.MsMetaDataSummaryResponse;
import com.calnelor.seller.config.client.model.MsMetadataItemQueryRequest;
import com.calnelor.seller.config.client.model.MsMetadataItemResponse;
import com.calnelor.seller.config.client.model.MsQueryHighlightFieldListResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api(value = "metadata", description = "the metadata API")
public interface MetadataApi {


    /**
     * Returns metadata objects matching the MsMataDataQueryRequest criteria. The effective,
     * template, group-type and summary queries below accept the same request type, so a field
     * added to it reaches all five endpoints.
     */
    @ApiOperation(value = "查询元数据项", notes = "", response = MsMetaDataResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerMetaData", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = MsMetaDataResponse.class) })
    @RequestMapping(value = "/queryMetaDataObj",
        produces = "application/json", 
        method = RequestMethod.POST)
    MsMetaDataResponse queryMetaDataObj(@ApiParam(value = "查询元数据项" ,required=true )  @RequestBody MsMataDataQueryRequest body);





    @ApiOperation(value = "根据业务类型查询元数据项", notes = "", response = MsResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerMetaData", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = MsResponse.class) })
    @RequestMapping(value = "/queryMetaDataItemByBusiness",
        produces = "application/json", 
        method = RequestMethod.POST)
    MsResponse queryMetaDataItemByBusiness(@RequestBody MsMetadataItemQueryRequest body);








    /**
     * Limits the object query to effective items. It reuses MsMataDataQueryRequest as input but
     * returns MsMetadataItemResponse, an item-level result rather than the MsMetaDataResponse of
     * queryMetaDataObj.
     */
    @ApiOperation(value = "查询有效的元数据项", notes = "", response = MsMetaDataResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerMetaData", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = MsMetaDataResponse.class) })
    @RequestMapping(value = "/queryEffectiveMetaDataObj",
        produces = "application/json", 
        method = RequestMethod.POST)
    MsMetadataItemResponse queryEffectiveMetaDataObj(@ApiParam(value = "查询有效的元数据项" ,required=true )  @RequestBody MsMataDataQueryRequest body);


    /**
     * Looks up metadata for a template. It is the only operation here that documents two security
     * schemes, X-Access-Token and X-Operation-Token, so Swagger clients are told to send both
     * headers.
     */
    @ApiOperation(value = "模板元数据对象查询", notes = "", response = MsMetadataItemResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token") }, tags={ "SellerMetaData", })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "查询响应", response = MsMetadataItemResponse.class) })
    @RequestMapping(value = "/queryTemplateMetaData",
            produces = "application/json",
            method = RequestMethod.POST)
    MsMetadataItemResponse queryTemplateMetaData(@ApiParam(value = "模板元数据对象查询" ,required=true )  @RequestBody MsMataDataQueryRequest body);


    /**
     * Creates metadata from MsMataDataAddRequest and returns MsResponse, the same envelope
     * deleteMetaData uses, so both write operations report outcomes in one shape.
     */
    @ApiOperation(value = "保存元数据项", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerMetaData", })
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/saveMetaDataObj",
            produces = "application/json",
            method = RequestMethod.POST)
    MsResponse saveMetaDataObj(@ApiParam(value = "保存元数据项" ,required=true )  @RequestBody MsMataDataAddRequest body);

    /**
     * Lists the business types under a group as a typed Response<List<MsEnumBean>>. Its parameter
     * name differs from the other queries, but it binds the same MsMataDataQueryRequest body.
     */
    @ApiOperation(value = "查询公司下的业务类型", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerMetaData", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/queryGroupObjType",
            produces = "application/json",
            method = RequestMethod.POST)
      Response<List<MsEnumBean>> queryGroupObjType(@ApiParam(value = "查询公司下的业务类型" ,required=true )
                                                                @RequestBody MsMataDataQueryRequest msMataDataQueryRequest);
    /**
     * Deletes the metadata described by MsMataDataDeleteRequest. Although it removes data, it is
     * mapped to POST, so the criteria arrive as a JSON body rather than in the URL.
     */
    @ApiOperation(value = "元数据删除", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerMetaData", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/deleteMetaData",
            produces = "application/json",
            method = RequestMethod.POST)
    MsResponse deleteMetaData(@ApiParam(value = "元数据删除" ,required=true )
                              @RequestBody MsMataDataDeleteRequest msMataDataDeleteRequest);


    /**
     * Summarizes a metadata object under the /meta prefix and the MetaDataDefinitions tag. This
     * groups it in Swagger with the highlight, object and tenant operations rather than with the
     * SellerMetaData ones.
     */
    @ApiOperation(value = "元数据对象summary", notes = "", response = MsMetaDataSummaryResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "查询响应", response = MsMetaDataSummaryResponse.class) })
    @RequestMapping(value = "/meta/metaDataSummary",
            produces = "application/json",
            method = RequestMethod.POST)
    MsMetaDataSummaryResponse metaDataSummary(@ApiParam(value = "元数据对象summary" ,required=true ) @RequestBody MsMataDataQueryRequest msMataDataQueryRequest);

    /**
     * A GET endpoint fed from query parameters. objCode and objType are required, so Spring
     * rejects a request lacking either before the method runs. groupId is optional and reaches the
     * method as null when omitted, but a groupId that cannot be parsed as a Long fails binding
     * instead of arriving as null.
     */
    @ApiOperation(value = "获取列高亮显示约束条件List", notes = "", response = MsQueryHighlightFieldListResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "查询响应", response = MsQueryHighlightFieldListResponse.class) })
    @RequestMapping(value = "/meta/queryHighlightFieldList",
            produces = "application/json",
            method = RequestMethod.GET)
    MsQueryHighlightFieldListResponse queryHighlightFieldList(
            @ApiParam(value = "模板编码" ,required=true ) @RequestParam(value = "objCode", required = true) @NotNull String objCode,
            @ApiParam(value = "单据对象类型" ,required=true ) @RequestParam(value = "objType", required = true)  @NotNull String objType,
            @ApiParam(value = "集团id") @RequestParam(value = "groupId", required = false) Long groupId
    );


    /**
     * Queries a metadata object from MsMataItemDataQueryRequest and returns the raw, non-generic
     * Response. The payload type is therefore not fixed by this signature, and callers depend on
     * what the implementation puts in it.
     */
    @ApiOperation(value = "元数据对象", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "查询响应", response = Response.class) })
    @RequestMapping(value = "/queryMetaObjMetadata",
            produces = "application/json",
            method = RequestMethod.POST)
    Response queryMetaObjMetadata(@ApiParam(value = "元数据对象查询" ,required=true ) @RequestBody MsMataItemDataQueryRequest request);


    /**
     * Saves a new metadata object or updates an existing one in a single call, taking
     * MsBusinessObjBean itself as the body rather than a dedicated request wrapper. The
     * implementation, not the path, decides which of the two happens.
     */
    @ApiOperation(value = "保存或更新元数据对象", notes = "", response = Response.class, authorizations = {
           @Authorization(value = "x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "查询响应", response = Response.class) })
    @RequestMapping(value = "/addOrUpdateMetaObjData",
            produces = "application/json",
            method = RequestMethod.POST)
    Response addOrUpdateMetaObjData(@ApiParam(value = "保存或更新元数据对象", required = true) @RequestBody MsBusinessObjBean bean);

    /**
     * Per its own description, this operation serves the user centre with metadata for one tenant.
     * The only input is tenantId as a query parameter, and the result is a typed list of
     * MsGroupTypeDTO.
     */
    @ApiOperation(value = "用户中心调用：查询元数据", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "x-access-token") }, tags={ "MetaDataDefinitions", })
        @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "查询响应", response = Response.class) })
        @RequestMapping(value = "/meta/getMetaDataList",
            produces = "application/json", 
            method = RequestMethod.GET)
        @ApiImplicitParams({
        // Marks tenantId as required in the Swagger docs only. Enforcement comes from
        // @RequestParam, whose required flag defaults to true, so a missing or non-numeric
        // tenantId fails binding before the method runs.
        @ApiImplicitParam(name = "tenantId", value = "租户id",required = true)
        })
        Response<List<MsGroupTypeDTO>> getMetaDataList(@RequestParam("tenantId") Long tenantId);
}
