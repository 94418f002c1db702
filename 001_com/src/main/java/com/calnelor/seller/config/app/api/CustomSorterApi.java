/*
 * Declares the HTTP contract for reading and storing custom sort-field configuration. It has two
 * POST endpoints, and each binds one JSON request body and returns JSON. An implementing
 * controller supplies the behaviour, while the annotations here fix the paths, the media type and
 * the Swagger documentation. The two calls share no state.
 */
package com.calnelor.seller.config.app.api;

import com.calnelor.seller.config.app.model.QueryCustomSortersRequest;
import com.calnelor.seller.config.app.model.QueryCustomSortersResponse;
import com.calnelor.seller.config.app.model.SaveCustomSortersRequest;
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

@Api(value = "custom-sorter", description = "the CustomFilter API")
public interface CustomSorterApi {


    /**
     * Reads the configured sort items. It is mapped to POST rather than GET so the criteria travel
     * as a JSON body deserialized into QueryCustomSortersRequest. The x-access-token entry only
     * documents the header in Swagger and does not check it.
     */
    @ApiOperation(value = "查询自定义排序字段", notes = "", response = QueryCustomSortersResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "CustomSorter", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询响应", response = QueryCustomSortersResponse.class) })
    @RequestMapping(value = "/get-sorter-items",
        produces = "application/json", 
        method = RequestMethod.POST)
    QueryCustomSortersResponse queryCustomSorters(@ApiParam(value = "查询自定义排序条件请求" ,required=true )  @RequestBody QueryCustomSortersRequest body);




    /**
     * Persists the items sent in SaveCustomSortersRequest and returns the untyped framework
     * Response, so no sorter-specific result type is declared for a save.
     */
    @ApiOperation(value = "保存自定义排序字段", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "CustomSorter", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "保存响应", response = Response.class) })
    @RequestMapping(value = "/save-sorter-items",
        produces = "application/json", 
        method = RequestMethod.POST)
    Response saveCustomSorters(@ApiParam(value = "保存自定义排序条件请求" ,required=true )  @RequestBody SaveCustomSortersRequest body);

}
