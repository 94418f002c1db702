/*
 * Declares the HTTP contract for seller device configuration as a Spring MVC annotated interface.
 * Each method binds one path under /configDevice to a request object and to a JSON response; all
 * but one method take that object from a JSON body. Swagger annotations document every operation
 * under the SellerConfigDevice tag and name the x-access-token authorization scheme. Seven
 * operations return their own response types directly. The last four wrap a list or a plain object
 * in the framework's generic Response envelope.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.BuildCertificateRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceAddRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceAddResponse;
import com.calnelor.seller.config.client.model.MsConfigDeviceGetCompanyListRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceGetCompanyListResponse;
import com.calnelor.seller.config.client.model.MsConfigDeviceQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceUpdateRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceUpdateResponse;
import com.calnelor.seller.config.client.model.MsConfigUpdateDeviceStatusRequest;
import com.calnelor.seller.config.client.model.MsDeviceSummaryQueryRequest;
import com.calnelor.seller.config.client.model.MsDeviceSummaryQueryResponse;
import com.calnelor.seller.config.client.model.MsQueryAllTaxDeviceByTaxDeviceTypesRequest;
import com.calnelor.seller.config.client.model.MsQueryDeviceResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.QueryInventoryRequest;
import com.calnelor.seller.config.client.model.QueryInventoryResult;
import com.calnelor.seller.config.client.model.QueryRemarkLimitData;
import com.calnelor.seller.config.client.model.QueryRemarkLimitRequest;
import com.calnelor.seller.config.client.model.RemarkLimitData;
import com.calnelor.xplatframework.model.Response;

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
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Groups the operations below under the configDevice name in the generated API documentation; it
 * has no effect on request routing.
 */
@Api(value = "configDevice", description = "the configDevice API")
public interface ConfigDeviceApi {

    /**
     * Adds a device by POSTing the add request as the JSON body to /configDevice/addDevice. The
     * empty consumes array puts no limit on the incoming content type, so the body converter is
     * chosen from the request's Content-Type, while the answer is always produced as JSON.
     */
    @ApiOperation(value = "添加设备", notes = "", response = MsConfigDeviceAddResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "添加设备返回", response = MsConfigDeviceAddResponse.class) })
    @RequestMapping(value = "/configDevice/addDevice",
        produces = { "application/json" }, 
        consumes = {  }, 
        method = RequestMethod.POST)
    MsConfigDeviceAddResponse addDevice(@ApiParam(value = "添加设备请求对象" ,required=true )  @RequestBody MsConfigDeviceAddRequest configDeviceAddRequest);


    @ApiOperation(value = "设置税控设备获取公司列表", notes = "", response = MsConfigDeviceGetCompanyListResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "设置税控设备获取公司列表对象返回", response = MsConfigDeviceGetCompanyListResponse.class) })
    @RequestMapping(value = "/configDevice/configDeviceGetCompanyList",
        produces = { "application/json" }, 
        consumes = {  }, 
        method = RequestMethod.POST)
    MsConfigDeviceGetCompanyListResponse configDeviceGetCompanyList(@ApiParam(value = "设置税控设备获取公司列表对象" ,required=true )  @RequestBody MsConfigDeviceGetCompanyListRequest getCompanyListRequest);


    /**
     * Returns aggregated device summary data for the conditions in the summary request. Like the
     * other queries here, it uses POST so the criteria travel in a JSON body rather than in the
     * URL.
     */
    @ApiOperation(value = "查询设备汇总信息", notes = "", response = MsDeviceSummaryQueryResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "查询设备汇总信息返回", response = MsDeviceSummaryQueryResponse.class) })
    @RequestMapping(value = "/configDevice/deviceSummaryQuery",
        produces = { "application/json" }, 
        consumes = {  }, 
        method = RequestMethod.POST)
    MsDeviceSummaryQueryResponse deviceSummaryQuery(@ApiParam(value = "查询设备汇总信息请求对象" ,required=true )  @RequestBody MsDeviceSummaryQueryRequest summaryQueryRequest);


    /**
     * Lists devices matching the query request. It shares MsQueryDeviceResponse with
     * queryAllTaxDeviceByTaxDeviceTypes, so both results can be handled with one response model.
     */
    @ApiOperation(value = "查询设备", notes = "", response = MsQueryDeviceResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "设备信息获取", response = MsQueryDeviceResponse.class) })
    @RequestMapping(value = "/configDevice/getDeviceList",
        produces = { "application/json" }, 
        consumes = {  }, 
        method = RequestMethod.POST)
    MsQueryDeviceResponse getDeviceList(@ApiParam(value = "查询设备请求对象" ,required=true )  @RequestBody MsConfigDeviceQueryRequest configDeviceQuerRequest);


    /**
     * Returns the tax-control devices for the device types carried in the request. The request
     * shape is specific to this operation, while the result reuses the device-list response.
     */
    @ApiOperation(value = "根据税控设备类型获取全部税控设备", notes = "", response = MsQueryDeviceResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "设备信息获取", response = MsQueryDeviceResponse.class) })
    @RequestMapping(value = "/configDevice/queryAllTaxDeviceByTaxDeviceTypes",
        produces = { "application/json" }, 
        consumes = {  }, 
        method = RequestMethod.POST)
    MsQueryDeviceResponse queryAllTaxDeviceByTaxDeviceTypes(@ApiParam(value = "根据税控设备类型获取全部税控设备请求对象" ,required=true )  @RequestBody MsQueryAllTaxDeviceByTaxDeviceTypesRequest request);


    /**
     * Updates an existing device and returns the updated device data in its own response type,
     * separate from the add request and response pair used by addDevice.
     */
    @ApiOperation(value = "更新设备信息", notes = "", response = MsConfigDeviceUpdateResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "更新的设备返回", response = MsConfigDeviceUpdateResponse.class) })
    @RequestMapping(value = "/configDevice/updateDevice",
        produces = { "application/json" }, 
        consumes = {  }, 
        method = RequestMethod.POST)
    MsConfigDeviceUpdateResponse updateDevice(@ApiParam(value = "更新设备请求对象" ,required=true )  @RequestBody MsConfigDeviceUpdateRequest configDeviceUpdateRequest);


    /**
     * Changes a device's status and answers only with the generic MsResponse outcome, not device
     * data; the documented summary describes the call as enabling a device.
     */
    @ApiOperation(value = "启用设备", notes = "", response = MsResponse.class, authorizations = {
        @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = MsResponse.class) })
    @RequestMapping(value = "/configDevice/updateStatus",
        produces = { "application/json" }, 
        consumes = {  }, 
        method = RequestMethod.POST)
    MsResponse updateStatus(@ApiParam(value = "更新设备请求对象" ,required=true )  @RequestBody MsConfigUpdateDeviceStatusRequest msConfigUpdateDeviceStatusRequest);

    /**
     * Looks up remark length limits for the split rule ids carried in the request and returns them
     * as a list inside the Response envelope. It declares no consumes attribute, which leaves the
     * accepted content type unrestricted, as the empty arrays above do.
     */
    @ApiOperation(value = "根据拆票id获取备注长度限制", notes = "", response = Response.class,authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/configDevice/remarkLength/bySplitRuleIds",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<List<QueryRemarkLimitData>> getRemarkLengthBySplitRuleIds(@RequestBody QueryRemarkLimitRequest request);

    @ApiOperation(value = "根据设备信息查询备注限制", notes = "", response = Response.class,authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/configDevice/remarkLength/query",
            produces = { "application/json" },
            method = RequestMethod.GET)
    Response<List<RemarkLimitData>> getRemarkLengthByDeviceUn(@RequestParam(value="deviceUn") String deviceUn);

    /**
     * Requests real-time inventory for the criteria in the request and returns a list of
     * QueryInventoryResult entries inside the Response envelope.
     */
    @ApiOperation(value = "获取实时库存", notes = "", response = Response.class,authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/configDevice/queryInventory",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<List<QueryInventoryResult>> queryInventory(@RequestBody QueryInventoryRequest queryInventoryRequest);

    /**
     * Generates a company CA certificate from the build request. The payload is typed only as
     * Object, so its runtime shape is not fixed by this signature; success or failure is read from
     * the Response envelope.
     */
    @ApiOperation(value = "生成公司证书（CA）", notes = "", response = Response.class,authorizations = {
            @Authorization(value = "x-access-token")
    }, tags={ "SellerConfigDevice", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/configDevice/generateCertificate",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<Object> generateCertificatePost(@RequestBody BuildCertificateRequest buildCertificateRequest);
}
