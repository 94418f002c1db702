/*
 * Declares an HTTP contract as a Spring-mapped interface in which each of its twenty methods binds
 * one route to a request type and a response type. Swagger annotations document the same routes
 * under the MetaDataDefinitions tag with an x-access-token authorization. Eighteen routes are
 * POSTs that read a JSON body through @RequestBody, while queryHighlightFieldList and
 * getMetaDataList are GETs that read query parameters. Every route declares application/json as
 * what it produces. The methods share no state and need no call order; what ties them together is
 * shared model classes, so editing one model class changes several routes at once.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.MsBusinessObjBean;
import com.calnelor.seller.config.client.model.MsBusinessObjRequest;
import com.calnelor.seller.config.client.model.MsGroupTypeDTO;
import com.calnelor.seller.config.client.model.MsGroupTypeMetaDataResponse;
import com.calnelor.seller.config.client.model.MsGroupTypeResponse;
import com.calnelor.seller.config.client.model.MsMataDataAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsMataDataBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsMataDataDeleteRequest;
import com.calnelor.seller.config.client.model.MsMataDataDeleteRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.client.model.MsMataItemDataQueryRequest;
import com.calnelor.seller.config.client.model.MsMetaDataResponse;
import com.calnelor.seller.config.client.model.MsMetaDataSummaryResponse;
import com.calnelor.seller.config.client.model.MsMetadataItemAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsMetadataItemQueryRequest;
import com.calnelor.seller.config.client.model.MsMetadataItemResponse;
import com.calnelor.seller.config.client.model.MsQueryHighlightFieldListResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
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

@Api(value = "meta", description = "the meta API")
public interface MetaApi {

    /**
     * The body binds to MsMataDataBatchQueryRequest, and the answer is MsMetadataItemResponse,
     * which queryEffctiveMetaData, queryMetaDataItem and queryTemplateMetaData also return, so a
     * change to that class reaches all four routes.
     */
    @ApiOperation(value = "保存元数据对象", notes = "", response = MsMetadataItemResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsMetadataItemResponse.class) })
    @RequestMapping(value = "/meta/batchQueryWithObjCodeFiledName",
            produces = { "application/json"},
            method = RequestMethod.POST)
    MsMetadataItemResponse batchQueryWithObjCodeFiledName(@ApiParam(value = "元数据对象查询" ,required=true )  @RequestBody MsMataDataBatchQueryRequest mataDataBatchQueryRequest);


    /**
     * This route reads the WithUserInfo variant of the delete request, while bizorderRuleExist
     * reads the plain MsMataDataDeleteRequest; the two routes take different body types even
     * though their names are close.
     */
    @ApiOperation(value = "元数据对象删除", notes = "", response = MsResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/meta/metaDataDelete",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsResponse metaDataDelete(@ApiParam(value = "元数据对象查询" ,required=true )  @RequestBody MsMataDataDeleteRequestWithUserInfo mataDataDeleteRequest);


    /**
     * This is the only route here under /bizorder rather than /meta. It answers with the general
     * MsResponse, so the result comes back in that class's fields and not in a dedicated payload
     * type.
     */
    @ApiOperation(value = "查看业务单类型是否配置规则", notes = "", response = MsResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/bizorder/rule/exist",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsResponse bizorderRuleExist(@ApiParam(value = "元数据对象查询" ,required=true )  @RequestBody MsMataDataDeleteRequest mataDataDeleteRequest);



    /**
     * This is the first of eight routes that read MsMataDataQueryRequest as their body, and the
     * only one answering with MsMetaDataSummaryResponse; a field added to or renamed in that
     * request class affects all eight.
     */
    @ApiOperation(value = "元数据对象删除", notes = "", response = MsMetaDataSummaryResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsMetaDataSummaryResponse.class) })
    @RequestMapping(value = "/meta/metaDataSummary",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsMetaDataSummaryResponse metaDataSummary(@ApiParam(value = "元数据对象查询" ,required=true )  @RequestBody MsMataDataQueryRequest mataDataQueryRequest);


    /**
     * The path string is matched literally, spelling included, so renaming the Java method leaves
     * the route unchanged while editing the value moves it. It takes the same body as
     * metaDataSummary but returns item-level MsMetadataItemResponse.
     */
    @ApiOperation(value = "元数据对象查询", notes = "", response = MsMetadataItemResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsMetadataItemResponse.class) })
    @RequestMapping(value = "/meta/queryEffctiveMetaData",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsMetadataItemResponse queryEffctiveMetaData(@ApiParam(value = "元数据对象查询" ,required=true )  @RequestBody MsMataDataQueryRequest mataDataQueryRequest);


    /**
     * This is the only route returning MsGroupTypeMetaDataResponse; its body is the shared
     * MsMataDataQueryRequest.
     */
    @ApiOperation(value = "保存元数据对象", notes = "", response = MsGroupTypeMetaDataResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsGroupTypeMetaDataResponse.class) })
    @RequestMapping(value = "/meta/queryGroupMetaDataWithObjType",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsGroupTypeMetaDataResponse queryGroupMetaDataWithObjType(@ApiParam(value = "元数据对象查询" ,required=true )  @RequestBody MsMataDataQueryRequest mataDataQueryRequest);


    /**
     * It shares both its request type and its response type with queryGroupObjType4local and
     * queryAuthorizationBillTypeList; only the path tells these three apart.
     */
    @ApiOperation(value = "保存元数据对象", notes = "", response = MsGroupTypeResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsGroupTypeResponse.class) })
    @RequestMapping(value = "/meta/queryGroupObjType",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsGroupTypeResponse queryGroupObjType(@ApiParam(value = "元数据对象查询" ,required=true )  @RequestBody MsMataDataQueryRequest queryRequest);


    /**
     * The body is the shared MsMataDataQueryRequest and the answer is the same MsGroupTypeResponse
     * that queryGroupObjType gives.
     */
    @ApiOperation(value = "查询已授权业务单类型列表信息", notes = "", response = MsGroupTypeResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsGroupTypeResponse.class) })
    @RequestMapping(value = "/meta/queryAuthorizationBillTypeList",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsGroupTypeResponse queryAuthorizationBillTypeList(@ApiParam(value = "查询已授权业务单类型列表信息" ,required=true )  @RequestBody MsMataDataQueryRequest mataDataQueryRequest);

    @ApiOperation(value = "获取列高亮显示约束条件List", notes = "", response = MsQueryHighlightFieldListResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsQueryHighlightFieldListResponse.class) })
    @RequestMapping(value = "/meta/queryHighlightFieldList",
            produces = { "application/json" },
            method = RequestMethod.GET)
    MsQueryHighlightFieldListResponse queryHighlightFieldList(@NotNull @ApiParam(value = "模板编码", required = true) @RequestParam(value = "objCode", required = true) String objCode,
                                                              @NotNull @ApiParam(value = "单据对象类型", required = true) @RequestParam(value = "objType", required = true) String objType,
                                                              @ApiParam(value = "集团id") @RequestParam(value = "groupId", required = false) Long groupId);


    /**
     * This is the only route answering with MsMetaDataResponse; its body is the shared
     * MsMataDataQueryRequest.
     */
    @ApiOperation(value = "查询元数据对象", notes = "", response = MsMetaDataResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsMetaDataResponse.class) })
    @RequestMapping(value = "/meta/queryMetaData",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsMetaDataResponse queryMetaData(@ApiParam(value = "业务对象保存" ,required=true )  @RequestBody MsMataDataQueryRequest mataDataQueryRequest);


    /**
     * The body is MsMetadataItemQueryRequest, a different class from the MsMataDataQueryRequest
     * used by the other query routes, so item queries and object queries send differently shaped
     * JSON.
     */
    @ApiOperation(value = "查询数据明细", notes = "", response = MsMetadataItemResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsMetadataItemResponse.class) })
    @RequestMapping(value = "/meta/queryMetaDataItem",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsMetadataItemResponse queryMetaDataItem(@ApiParam(value = "元数据对象查询" ,required=true )  @RequestBody MsMetadataItemQueryRequest itemQueryRequest);


    /**
     * Same request and response types as queryEffctiveMetaData; only the path separates the two.
     */
    @ApiOperation(value = "模板元数据对象查询", notes = "", response = MsMetadataItemResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsMetadataItemResponse.class) })
    @RequestMapping(value = "/meta/queryTemplateMetaData",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsMetadataItemResponse queryTemplateMetaData(@ApiParam(value = "模板元数据对象查询" ,required=true )  @RequestBody MsMataDataQueryRequest mataDataQueryRequest);


    /**
     * This is a write route. The body binds to MsMataDataAddRequestWithUserInfo, and the 200
     * response is documented with a save message instead of the query message the other routes
     * use.
     */
    @ApiOperation(value = "保存元数据对象", notes = "", response = MsResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "保存响应", response = MsResponse.class) })
    @RequestMapping(value = "/meta/saveMetaData",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsResponse saveMetaData(@ApiParam(value = "业务对象保存" ,required=true )  @RequestBody MsMataDataAddRequestWithUserInfo mataDataAddRequest);


    /**
     * This is the item-level counterpart of saveMetaData: it takes
     * MsMetadataItemAddRequestWithUserInfo and answers with the same MsResponse.
     */
    @ApiOperation(value = "保存元数据对象", notes = "", response = MsResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsResponse.class) })
    @RequestMapping(value = "/meta/saveMetaDataItem",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsResponse saveMetaDataItem(@ApiParam(value = "元数据对象查询" ,required=true )  @RequestBody MsMetadataItemAddRequestWithUserInfo itemRequest);


    /**
     * It returns Response with no type argument, so the signature does not fix what the payload
     * holds. The body is MsMataItemDataQueryRequest, which no other route here uses.
     */
    @ApiOperation(value = "元数据对象", notes = "", response = Response.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = Response.class) })
    @RequestMapping(value = "/meta/queryMetaObjMetadata",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response queryMetaObjMetadata(@ApiParam(value = "元数据对象查询" ,required=true )  @RequestBody MsMataItemDataQueryRequest mataItemDataQueryRequest);



    /**
     * The body is MsBusinessObjRequest and the answer is an untyped Response, as in
     * queryMetaObjMetadata.
     */
    @ApiOperation(value = "查询元数据主对象", notes = "", response = Response.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = Response.class) })
    @RequestMapping(value = "/meta/queryMetaObj",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response queryMetaObj(@ApiParam(value = "查询元数据主对象" ,required=true )  @RequestBody MsBusinessObjRequest request);



    /**
     * The body binds directly to the bean MsBusinessObjBean rather than to a request wrapper, and
     * one route covers both add and update; the answer is an untyped Response.
     */
    @ApiOperation(value = "保存或更新元数据对象", notes = "", response = Response.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = Response.class) })
    @RequestMapping(value = "/meta/addOrUpdateMetaObjData",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response addOrUpdateMetaObjData(@ApiParam(value = "保存或更新元数据对象" ,required=true )  @RequestBody MsBusinessObjBean request);


    /**
     * Identical in request and response types to queryGroupObjType and differs only in path.
     */
    @ApiOperation(value = "保存元数据对象", notes = "", response = MsGroupTypeResponse.class, authorizations = {
            @Authorization(value="x-access-token")
    }, tags={ "MetaDataDefinitions", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = MsGroupTypeResponse.class) })
    @RequestMapping(value = "/meta/queryGroupObjType4local",
            produces = { "application/json" },
            method = RequestMethod.POST)
    MsGroupTypeResponse queryGroupObjType4local(@ApiParam(value = "元数据对象查询" ,required=true )  @RequestBody MsMataDataQueryRequest queryRequest);




    /**
     * This GET needs all three query parameters. The two flags are primitive booleans, so they can
     * never be null and Spring converts the text true or false. For example,
     * ?tenantId=7&needDetailExt=true&needNotEnumExt=false. The result is typed as
     * Response<List<MsGroupTypeDTO>>.
     */
    @ApiOperation(value = "用户中心调用：查询元数据", notes = "", response = Response.class,
            authorizations = {
            @Authorization(value = "x-access-token")
        },
            tags = {"MetaDataDefinitions",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = Response.class)})
    @RequestMapping(value = "/meta/getMetaDataList",
            produces = {"application/json"},
            method = RequestMethod.GET)
    Response<List<MsGroupTypeDTO>> getMetaDataList(@RequestParam(value = "tenantId", required = true) Long tenantId,
                                                   @RequestParam(value = "needDetailExt", required = true) boolean needDetailExt,
                                                   @RequestParam(value = "needNotEnumExt", required = true) boolean needNotEnumExt);



    /**
     * The body is a JSON array of strings, so ["A","B"] binds to a two-element list and [] binds
     * to an empty list. The payload is typed only as Object.
     */
    @ApiOperation(value = "新业务单类型删除校验", notes = "", response = Response.class,
                  authorizations = {
                @Authorization(value = "x-access-token")
        },
                  tags = {"MetaDataDefinitions",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应", response = Response.class)})
    @RequestMapping(value = "/meta/bizOrderDeleteCheckForNew",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response<Object> bizOrderDeleteCheckForNew(@RequestBody List<String> codes);
}
