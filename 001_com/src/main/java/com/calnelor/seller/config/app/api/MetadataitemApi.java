/*
 * Defines the HTTP contract for metadata item details: reading items, saving them, and
 * batch-querying field configuration for given object types. All three are POST endpoints that
 * bind one JSON body and are documented with the x-access-token scheme. An implementing controller
 * supplies the behaviour, and the calls share no state.
 */
package com.calnelor.seller.config.app.api;

import com.calnelor.seller.config.client.model.MsMataDataBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsMetaDataResponse;
import com.calnelor.seller.config.client.model.MsMetadataItemAddRequest;
import com.calnelor.seller.config.client.model.MsMetadataItemQueryRequest;
import com.calnelor.seller.config.client.model.MsMetadataItemResponse;
import com.calnelor.seller.config.client.model.MsResponse;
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

@Api(value = "metadataitem", description = "the metadataitem API")
public interface MetadataitemApi {


    @ApiOperation(value = "查询元数据明细", notes = "", response = MsMetadataItemResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerMetaData", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = MsMetadataItemResponse.class) })
    @RequestMapping(value = "/queryMetaDataItem",
        produces = "application/json", 
        method = RequestMethod.POST)
    @Deprecated
    MsMetadataItemResponse queryMetaDataItem(@ApiParam(value = "查询元数据数据明细" ,required=true )  @RequestBody MsMetadataItemQueryRequest body);




    /**
     * Stores item details from MsMetadataItemAddRequest and returns MsResponse, the same envelope
     * used by the metadata save and delete operations.
     */
    @ApiOperation(value = "保存元数据明细", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerMetaData", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/saveMetaDataItem",
        produces = "application/json", 
        method = RequestMethod.POST)
    MsResponse saveMetaDataItem(@ApiParam(value = "保存元数据明细" ,required=true )  @RequestBody MsMetadataItemAddRequest body);



    /**
     * Batch-queries field configuration for several object types in one
     * MsMataDataBatchQueryRequest. Unlike the other operations it declares no tags, so Swagger
     * does not list it under SellerMetaData.
     */
    @ApiOperation(value = "查询指定对象类型的字段配置", notes = "", response = MsMetaDataResponse.class, authorizations = {
            @Authorization(value = "x-access-token") })
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "业务元数据查询响应", response = MsMetaDataResponse.class) })
        @RequestMapping(value = "/batchQueryWithObjCodeFiledName",
            produces = "application/json",
            method = RequestMethod.POST)
        MsMetadataItemResponse batchQueryWithObjCodeFiledName(@ApiParam(value = "业务元数据查询" ,required=true )  @RequestBody MsMataDataBatchQueryRequest body);

}
