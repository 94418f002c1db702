/*
 * Declares the HTTP contract for managing tax-control devices. It lets clients add devices, list
 * the companies offered when setting a device up, read device summaries, query devices (by
 * criteria or by device types), update device details and change a device's status. All operations
 * are POSTs whose paths start with "/configDevice/", each binding a required JSON body and
 * producing JSON. These paths are combined with any class-level mapping on the implementing
 * controller. The Swagger annotations only describe the endpoints and their x-access-token
 * security for generated docs.
 */
package com.calnelor.seller.config.app.api;

import com.calnelor.seller.config.app.model.ConfigDeviceAddRequest;
import com.calnelor.seller.config.app.model.ConfigDeviceAddResponse;
import com.calnelor.seller.config.app.model.ConfigDeviceGetCompanyListRequest;
import com.calnelor.seller.config.app.model.ConfigDeviceGetCompanyListResponse;
import com.calnelor.seller.config.app.model.ConfigDeviceQueryRequest;
import com.calnelor.seller.config.app.model.ConfigDeviceUpdateRequest;
import com.calnelor.seller.config.app.model.ConfigDeviceUpdateResponse;
import com.calnelor.seller.config.app.model.ConfigUpdateDeviceStatusRequest;
import com.calnelor.seller.config.app.model.DeviceSummaryQueryRequest;
import com.calnelor.seller.config.app.model.DeviceSummaryQueryResponse;
import com.calnelor.seller.config.app.model.QueryAllTaxDeviceByTaxDeviceTypesRequest;
import com.calnelor.seller.config.app.model.QueryDeviceResponse;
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

/**
 * 设备配置接口 API
 */
@Api(value = "configDevice", description = "the configDevice API")
public interface ConfigDeviceApi {

    @ApiOperation(value = "添加设备", notes = "", response = ConfigDeviceAddResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "添加设备返回", response = ConfigDeviceAddResponse.class) })
    @RequestMapping(value = "/configDevice/addDevice",
        produces = "application/json", 
        method = RequestMethod.POST)
    ConfigDeviceAddResponse addDevice(@ApiParam(value = "添加设备请求对象" ,required=true )  @RequestBody ConfigDeviceAddRequest configDeviceAddRequest);


    /**
     * Returns the list of companies offered when configuring a tax-control device, driven by the
     * filter fields in ConfigDeviceGetCompanyListRequest.
     */
    @ApiOperation(value = "设置税控设备获取公司列表", notes = "", response = ConfigDeviceGetCompanyListResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "设置税控设备获取公司列表对象返回", response = ConfigDeviceGetCompanyListResponse.class) })
    @RequestMapping(value = "/configDevice/configDeviceGetCompanyList",
        produces = "application/json", 
        method = RequestMethod.POST)
    ConfigDeviceGetCompanyListResponse configDeviceGetCompanyList(@ApiParam(value = "设置税控设备获取公司列表对象" ,required=true )  @RequestBody ConfigDeviceGetCompanyListRequest configDeviceGetCompanyListRequest);


    /**
     * Returns aggregated device information as DeviceSummaryQueryResponse for the criteria in
     * DeviceSummaryQueryRequest.
     */
    @ApiOperation(value = "查询设备汇总信息", notes = "", response = DeviceSummaryQueryResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "查询设备汇总信息返回", response = DeviceSummaryQueryResponse.class) })
    @RequestMapping(value = "/configDevice/deviceSummaryQuery",
        produces = "application/json",
        method = RequestMethod.POST)
    DeviceSummaryQueryResponse deviceSummaryQuery(@ApiParam(value = "查询设备汇总信息请求对象" ,required=true )  @RequestBody DeviceSummaryQueryRequest deviceSummaryQueryRequest);


    /**
     * Lists devices matching ConfigDeviceQueryRequest. It shares its QueryDeviceResponse result
     * type with queryAllTaxDeviceByTaxDeviceTypes, so a change to that type affects both
     * endpoints.
     */
    @ApiOperation(value = "查询设备", notes = "", response = QueryDeviceResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "设备信息获取", response = QueryDeviceResponse.class) })
    @RequestMapping(value = "/configDevice/getDeviceList",
        produces = "application/json", 
        method = RequestMethod.POST)
    QueryDeviceResponse getDeviceList(@ApiParam(value = "查询设备请求对象" ,required=true )  @RequestBody ConfigDeviceQueryRequest configDeviceQueryRequest);

    /**
     * Fetches all tax-control devices of the types named in the request and returns the same
     * QueryDeviceResponse as getDeviceList. It differs only in the request shape it accepts.
     */
    @ApiOperation(value = "根据税控设备类型获取全部税控设备", notes = "", response = QueryDeviceResponse.class, authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "设备信息获取", response = QueryDeviceResponse.class) })
    @RequestMapping(value = "/configDevice/queryAllTaxDeviceByTaxDeviceTypes",
            produces = "application/json",
            method = RequestMethod.POST)
    QueryDeviceResponse queryAllTaxDeviceByTaxDeviceTypes(@ApiParam(value = "根据税控设备类型获取全部税控设备请求对象" ,required=true ) @RequestBody QueryAllTaxDeviceByTaxDeviceTypesRequest deviceTypesRequest);


    /**
     * Updates an existing device's details from ConfigDeviceUpdateRequest and returns
     * ConfigDeviceUpdateResponse.
     */
    @ApiOperation(value = "更新设备信息", notes = "", response = ConfigDeviceUpdateResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "更新的设备返回", response = ConfigDeviceUpdateResponse.class) })
    @RequestMapping(value = "/configDevice/updateDevice",
        produces = "application/json", 
        method = RequestMethod.POST)
    ConfigDeviceUpdateResponse updateDevice(@ApiParam(value = "更新设备请求对象" ,required=true )  @RequestBody ConfigDeviceUpdateRequest configDeviceUpdateRequest);


    /**
     * Changes a device's status from ConfigUpdateDeviceStatusRequest, which the docs describe as
     * enabling a device. Unlike the other device operations, it returns the framework's generic
     * Response rather than a device-specific type.
     */
    @ApiOperation(value = "启用设备", notes = "", response = Response.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/configDevice/updateStatus",
        produces = "application/json", 
        method = RequestMethod.POST)
    Response updateStatus(@ApiParam(value = "更新设备请求对象" ,required=true )  @RequestBody ConfigUpdateDeviceStatusRequest request);
}
