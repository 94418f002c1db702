/*
 * Exposes the device-management endpoints under /configDevice. Most of them convert the incoming
 * app-layer request into its Ms* client model with BeanMapper.copy, hand it to ConfigDeviceService
 * or MsConfigDeviceController, and copy the Ms* result back into an app-layer response of the
 * declared type. Listing, type-based lookup and summary calls also pass the current user from
 * userInfoHolder. addDevice and queryAllTaxDeviceByTaxDeviceTypes check the copied client request
 * first and return a Fail response without reaching the service when required data is absent. The
 * remark-length endpoint takes no body and wraps the service's list directly in an OK response.
 */
package com.calnelor.seller.config.app.controller;

import com.calnelor.seller.config.app.annotation.APIV1ConfigDevice;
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
import com.calnelor.seller.config.client.model.MsConfigDeviceAddRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceAddResponse;
import com.calnelor.seller.config.client.model.MsConfigDeviceGetCompanyListRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceGetCompanyListResponse;
import com.calnelor.seller.config.client.model.MsConfigDeviceQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceUpdateRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceUpdateResponse;
import com.calnelor.seller.config.client.model.MsConfigUpdateDeviceStatusRequest;
import com.calnelor.seller.config.client.model.MsDeviceInfo;
import com.calnelor.seller.config.client.model.MsDeviceSummaryQueryRequest;
import com.calnelor.seller.config.client.model.MsDeviceSummaryQueryResponse;
import com.calnelor.seller.config.client.model.MsQueryAllTaxDeviceByTaxDeviceTypesRequest;
import com.calnelor.seller.config.client.model.MsQueryDeviceResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.RemarkLimitData;
import com.calnelor.seller.config.device.controller.MsConfigDeviceController;
import com.calnelor.seller.config.device.service.business.ConfigDeviceService;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
* ConfigDeviceController  
* 用户中心接口方法，对接设备管理组件
*/
@APIV1ConfigDevice
public class ConfigDeviceController  extends BaseAppController {

    /**
     * Service used for listing, adding, type-based lookup, summary, company list and remark
     * limits; only some of these calls also receive user info.
     */
    @Autowired
    private ConfigDeviceService configDeviceService;
    /**
     * Delegate for the status-change and device-update endpoints; its Ms* responses are copied
     * into app-layer types before they are returned.
     */
    @Autowired
    MsConfigDeviceController msConfigDeviceController;
    /**
     * Read on each call through get(), so every service call receives the user of the request
     * being handled rather than a value kept in this controller.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;



    /**
    * 查询设备
    * @param request 查询设备请求对象
    * @return 设备信息获取
    */
    @ApiOperation(value = "查询设备", notes = "", response = QueryDeviceResponse.class,  authorizations={
        @Authorization(value="x-access-token")
    }, tags={ "SellerConfigDevice"})
        @ApiResponses(value = { @ApiResponse(code = 200, message = "设备信息获取", response = QueryDeviceResponse.class)
})
        @RequestMapping(value = "/configDevice/getDeviceList",
    produces = { "application/json" }, 
    method = RequestMethod.POST)
    public QueryDeviceResponse getDeviceList(@ApiParam(value = "查询设备请求对象" ,required=true )  @RequestBody ConfigDeviceQueryRequest request) {
        // The client request is built fresh per call and then filled from the incoming body.
        MsConfigDeviceQueryRequest msConfigDeviceQueryRequest = new MsConfigDeviceQueryRequest();
        msConfigDeviceQueryRequest.setIsAppOrigin(true);/*添加标识，代表是用户中心传过来的*/
        // Carries the incoming query content into the client model; the same copy pattern converts
        // the service result back below.
        BeanMapper.copy(request, msConfigDeviceQueryRequest);
        // The current user travels beside the request instead of inside it, so the service
        // receives both the query fields and the caller.
        MsQueryDeviceResponse msQueryDeviceResponse = configDeviceService.getDeviceList(msConfigDeviceQueryRequest, userInfoHolder.get());
        QueryDeviceResponse response = new QueryDeviceResponse();
        // The Ms* response is not returned directly; its content is copied into the app-layer
        // QueryDeviceResponse that this endpoint declares.
        BeanMapper.copy(msQueryDeviceResponse, response);
        return response;
    }

    /**
    * 启用设备
    * @param request 更新设备请求对象
    * @return 统一返回
    */
    @ApiOperation(value = "启用设备", notes = "", response = Response.class,  authorizations={
        @Authorization(value="x-access-token")
    }, tags={ "SellerConfigDevice"})
        @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class)
})
        @RequestMapping(value = "/configDevice/updateStatus",
    produces = { "application/json" }, 
    method = RequestMethod.POST)
    public Response<?> updateStatus(@ApiParam(value = "更新设备请求对象" ,required=true )  @RequestBody ConfigUpdateDeviceStatusRequest request) {
        // Status changes bypass ConfigDeviceService and go straight to MsConfigDeviceController,
        // with no user info attached.
        MsConfigUpdateDeviceStatusRequest msConfigUpdateDeviceStatusRequest = new MsConfigUpdateDeviceStatusRequest();
        BeanMapper.copy(request,msConfigUpdateDeviceStatusRequest);
        MsResponse msRes =  msConfigDeviceController.updateStatus(msConfigUpdateDeviceStatusRequest);
        // Raw Response type, so the copied result carries no checked generic type; callers get
        // whatever fields the copy sets.
        Response response = new Response();
        BeanMapper.copy(msRes, response);
        return response;
    }

    /**
    * 添加设备
    * @param configDeviceAddRequest 添加设备请求对象
    * @return 添加设备返回
    */
    @ApiOperation(value = "添加设备", notes = "", response = ConfigDeviceAddResponse.class,  authorizations={
        @Authorization(value="x-access-token")
    }, tags={ "SellerConfigDevice"})
        @ApiResponses(value = { @ApiResponse(code = 200, message = "添加设备返回", response = ConfigDeviceAddResponse.class)
})
        @RequestMapping(value = "/configDevice/addDevice",
    produces = { "application/json" }, 
    method = RequestMethod.POST)
    public ConfigDeviceAddResponse addDevice(@ApiParam(value = "添加设备请求对象" ,required=true )  @RequestBody ConfigDeviceAddRequest configDeviceAddRequest) {
        // The request is copied before validation, so the null check below looks at the mapped
        // client model, not at the incoming app request.
        MsConfigDeviceAddRequest deviceAddgRequest = new MsConfigDeviceAddRequest();
        BeanMapper.copy(configDeviceAddRequest,deviceAddgRequest);
        MsDeviceInfo deviceInfo = deviceAddgRequest.getDeviceInfo();
        // A missing device info stops the call here: the response gets BaseResponse.Fail and the
        // message "设备信息为空", and configDeviceService.addDevice is never invoked.
        if (deviceInfo == null) {
            ConfigDeviceAddResponse response = new ConfigDeviceAddResponse();
            response.setCode(BaseResponse.Fail);
            response.setMessage("设备信息为空");
            return response;
        }
        //保存设备并返回保存成功的列表.
        MsConfigDeviceAddResponse msConfigDeviceAddResponse = configDeviceService.addDevice(deviceAddgRequest);
        ConfigDeviceAddResponse configDeviceAddResponse = new ConfigDeviceAddResponse();
        // The service result, including whatever it reports as saved, is copied field by field
        // into the app-layer response.
        BeanMapper.copy(msConfigDeviceAddResponse,configDeviceAddResponse);

        return configDeviceAddResponse;
    }

    /**
    * 更新设备信息
    * @param configDeviceUpdateRequest 更新设备请求对象
    * @return 更新的设备返回
    */
    @ApiOperation(value = "更新设备信息", notes = "", response = ConfigDeviceUpdateResponse.class,  authorizations={
        @Authorization(value="x-access-token")
    }, tags={ "SellerConfigDevice"})
        @ApiResponses(value = { @ApiResponse(code = 200, message = "更新的设备返回", response = ConfigDeviceUpdateResponse.class)
})
        @RequestMapping(value = "/configDevice/updateDevice",
    produces = { "application/json" }, 
    method = RequestMethod.POST)
    public ConfigDeviceUpdateResponse updateDevice(@ApiParam(value = "更新设备请求对象" ,required=true )  @RequestBody ConfigDeviceUpdateRequest configDeviceUpdateRequest) {
        // No validation happens on this path; whatever the copy produces is passed straight to
        // MsConfigDeviceController.updateDevice.
        MsConfigDeviceUpdateRequest msconfigDeviceUpdateRequest = new MsConfigDeviceUpdateRequest();
        BeanMapper.copy(configDeviceUpdateRequest,msconfigDeviceUpdateRequest);

        // Unlike the list and summary calls, the update is sent without the current user.
        MsConfigDeviceUpdateResponse response = msConfigDeviceController.updateDevice(msconfigDeviceUpdateRequest);
        ConfigDeviceUpdateResponse configDeviceUpdateResponse = new ConfigDeviceUpdateResponse();
        BeanMapper.copy(response,configDeviceUpdateResponse);
        return configDeviceUpdateResponse;
    }

    /**
     * 根据税控设备类型获取全部税控设备
     * @return 设备信息获取
     */
    @ApiOperation(value = "根据税控设备类型获取全部税控设备", notes = "", response = QueryDeviceResponse.class,  authorizations={
            @Authorization(value="x-access-token")
    }, tags={ "SellerConfigDevice"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "设备信息获取", response = QueryDeviceResponse.class)
    })
    @RequestMapping(value = "/configDevice/queryAllTaxDeviceByTaxDeviceTypes",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public QueryDeviceResponse queryAllTaxDeviceByTaxDeviceTypes(@ApiParam(value = "根据税控设备类型获取全部税控设备请求对象" ,required=true )  @RequestBody QueryAllTaxDeviceByTaxDeviceTypesRequest request) {
        // The check below runs on the copied client request, so it sees the type list as the copy
        // produced it.
        MsQueryAllTaxDeviceByTaxDeviceTypesRequest queryAllTaxDeviceByTaxDeviceTypesRequest = new MsQueryAllTaxDeviceByTaxDeviceTypesRequest();
        BeanMapper.copy(request, queryAllTaxDeviceByTaxDeviceTypesRequest);
        // Both a null list and an empty one are rejected; for example a body whose taxDeviceTypes
        // is [] returns Fail with "设备类型为空" and the service is not called.
        if (queryAllTaxDeviceByTaxDeviceTypesRequest.getTaxDeviceTypes() == null
                || queryAllTaxDeviceByTaxDeviceTypesRequest.getTaxDeviceTypes().isEmpty()) {
            // code() and message() each return the response, so the failure reply is built and
            // returned in one expression.
            return new QueryDeviceResponse().code(BaseResponse.Fail).message("设备类型为空");
        }
        // Only a non-empty type list reaches the service, together with the current user.
        MsQueryDeviceResponse msQueryDeviceResponse = configDeviceService
                .queryAllTaxDeviceByTaxDeviceTypes(queryAllTaxDeviceByTaxDeviceTypesRequest, userInfoHolder.get());
        QueryDeviceResponse response = new QueryDeviceResponse();
        BeanMapper.copy(msQueryDeviceResponse, response);
        return response;
    }

    /**
     * 查询设备汇总信息
     * @param request 查询设备汇总信息请求对象
     * @return 查询设备汇总信息返回
     */
    @ApiOperation(value = "查询设备汇总信息", notes = "", response = DeviceSummaryQueryResponse.class,  authorizations={
            @Authorization(value="x-access-token")
    }, tags={ "SellerConfigDevice"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "查询设备汇总信息返回", response = DeviceSummaryQueryResponse.class)
    })
    @RequestMapping(value = "/configDevice/deviceSummaryQuery",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public DeviceSummaryQueryResponse deviceSummaryQuery(@ApiParam(value = "查询设备汇总信息请求对象" ,required=true )  @RequestBody DeviceSummaryQueryRequest request) {
        MsDeviceSummaryQueryRequest deviceSummaryQueryRequest = new MsDeviceSummaryQueryRequest();
        BeanMapper.copy(request, deviceSummaryQueryRequest);
        // The summary service receives the copied request plus the current user, and its result is
        // copied into DeviceSummaryQueryResponse.
        MsDeviceSummaryQueryResponse deviceSummaryQueryResponse =
                configDeviceService.deviceSummaryQuery(deviceSummaryQueryRequest, userInfoHolder.get());
        DeviceSummaryQueryResponse response = new DeviceSummaryQueryResponse();
        BeanMapper.copy(deviceSummaryQueryResponse, response);
        return response;
    }

    /**
     * 设置税控设备获取公司列表
     * @param request 设置税控设备获取公司列表对象
     * @return 设置税控设备获取公司列表对象返回
     */
    @ApiOperation(value = "设置税控设备获取公司列表", notes = "", response = ConfigDeviceGetCompanyListResponse.class,  authorizations={
            @Authorization(value="x-access-token")
    }, tags={ "SellerConfigDevice"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "设置税控设备获取公司列表对象返回", response = ConfigDeviceGetCompanyListResponse.class)
    })
    @RequestMapping(value = "/configDevice/configDeviceGetCompanyList",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public ConfigDeviceGetCompanyListResponse configDeviceGetCompanyList(@ApiParam(value = "设置税控设备获取公司列表对象" ,required=true )  @RequestBody ConfigDeviceGetCompanyListRequest request) {
        MsConfigDeviceGetCompanyListRequest configDeviceGetCompanyListRequests = new MsConfigDeviceGetCompanyListRequest();
        BeanMapper.copy(request, configDeviceGetCompanyListRequests);
        // This service call receives only the copied request; no user info from userInfoHolder is
        // passed here.
        MsConfigDeviceGetCompanyListResponse configDeviceGetCompanyListResponse =
                 configDeviceService.configDeviceGetCompanyList(configDeviceGetCompanyListRequests);
        ConfigDeviceGetCompanyListResponse response = new ConfigDeviceGetCompanyListResponse();
        BeanMapper.copy(configDeviceGetCompanyListResponse, response);
        return response;
    }

    /**
     * Read-only GET endpoint with no request body; it returns the remark limits known to the
     * service.
     */
    @ApiOperation(value = "获取税控设备备注长度限制", notes = "", response = Response.class,  authorizations={
            @Authorization(value="x-access-token")
    }, tags={ "SellerConfigDevice"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "获取税控设备备注长度限制", response = Response.class)
    })
    @RequestMapping(value = "/configDevice/remarkLength",
            produces = { "application/json" },
            method = RequestMethod.GET)
    public Response<List<RemarkLimitData>> getDeviceRemarkLength() {
        // The list comes straight from the service, with no conversion to an app-layer type.
        List<RemarkLimitData> data = configDeviceService.getDeviceRemarkLength();
        // The reply always uses Response.OK and the message "成功", whatever the list holds.
        return Response.from(Response.OK, "成功", data);
    }
}
