/*
 * Exposes app-facing endpoints for tax-device configuration. Most of them follow one pattern:
 * BeanMapper copies the incoming app model into its Ms-prefixed counterpart, the call goes to
 * ConfigDeviceService (or, for status changes and device edits, straight to
 * MsConfigDeviceController), and the Ms response is copied back into the matching app response
 * type. The current user is read from UserInfoHolder inside each call that needs it, which is only
 * the device list, tax-device-type and summary queries. The add and tax-device-type handlers check
 * the copied request and return a Fail response without calling downstream when a required part is
 * missing. The remark-length endpoint is a GET with no body that wraps the service's list
 * directly.
 */
package com.calnelor.seller.config.controllers.app;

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
import com.calnelor.seller.config.config.annotation.APIV1ConfigDevice;
import com.calnelor.seller.config.controllers.service.MsConfigDeviceController;
import com.calnelor.seller.config.models.ConfigDeviceAddRequest;
import com.calnelor.seller.config.models.ConfigDeviceAddResponse;
import com.calnelor.seller.config.models.ConfigDeviceGetCompanyListRequest;
import com.calnelor.seller.config.models.ConfigDeviceGetCompanyListResponse;
import com.calnelor.seller.config.models.ConfigDeviceQueryRequest;
import com.calnelor.seller.config.models.ConfigDeviceUpdateRequest;
import com.calnelor.seller.config.models.ConfigDeviceUpdateResponse;
import com.calnelor.seller.config.models.ConfigUpdateDeviceStatusRequest;
import com.calnelor.seller.config.models.DeviceSummaryQueryRequest;
import com.calnelor.seller.config.models.DeviceSummaryQueryResponse;
import com.calnelor.seller.config.models.QueryAllTaxDeviceByTaxDeviceTypesRequest;
import com.calnelor.seller.config.models.QueryDeviceResponse;
import com.calnelor.seller.config.services.ConfigDeviceService;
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
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Holds no per-request state; the three injected beans are shared by all requests, and the user is
 * looked up inside the handlers that need it.
 */
@APIV1ConfigDevice
public class ConfigDeviceController extends BaseAppController {

	/**
	 * Serves the list, add, tax-device-type, summary, company-list and remark-length paths.
	 */
	@Autowired
	private ConfigDeviceService configDeviceService;

	/**
	 * Called directly, without ConfigDeviceService, by updateStatus and updateDevice.
	 */
	@Autowired
	MsConfigDeviceController  msConfigDeviceController;

	/**
	 * Queried only by getDeviceList, queryAllTaxDeviceByTaxDeviceTypes and deviceSummaryQuery; the
	 * status, add, update and company-list paths never consult it.
	 */
	@Autowired
	private UserInfoHolder<UserInfo> userInfoHolder;

	/**
	 * 设备查询
	 */
    @ApiOperation(value = "查询设备", notes = "", response = QueryDeviceResponse.class, authorizations = {@Authorization(value="x-access-token")} ,tags={ "SellerConfigDevice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "设备信息获取", response = QueryDeviceResponse.class) })
    @RequestMapping(value = "/configDevice/getDeviceList",
        produces = { MediaType.APPLICATION_JSON_VALUE }, 
        method = RequestMethod.POST)
    public QueryDeviceResponse getDeviceList(@ApiParam(value = "查询设备请求对象" ,required=true ) @RequestBody(required=true) ConfigDeviceQueryRequest request) {

		MsConfigDeviceQueryRequest destinationRequest = new MsConfigDeviceQueryRequest();
		// The app-origin flag is set on the destination before BeanMapper fills the other fields,
		// and this is the only handler here that sets it.
		destinationRequest.setIsAppOrigin(true);
		BeanMapper.copy(request, destinationRequest);

        // The trailing false is a literal flag defined by ConfigDeviceService.getDeviceList,
        // passed together with the user taken from userInfoHolder at call time.
        MsQueryDeviceResponse msResponse = this.configDeviceService.getDeviceList(destinationRequest,this.userInfoHolder.get(),false);

		QueryDeviceResponse response = new QueryDeviceResponse();
		// Copying into a fresh app response keeps Ms types out of the app API, and most handlers
		// below end the same way.
		BeanMapper.copy(msResponse, response);
		return response;
    }

	/**
	 * 设备启用
	 */
	@ApiOperation(value = "启用设备", notes = "", response = Response.class, authorizations = {@Authorization(value="x-access-token")} ,tags={ "SellerConfigDevice", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/configDevice/updateStatus",
        produces = { MediaType.APPLICATION_JSON_VALUE }, 
        method = RequestMethod.POST)
    public Response<?> updateStatus(@ApiParam(value = "更新设备请求对象" ,required=true ) @RequestBody(required=true) ConfigUpdateDeviceStatusRequest request) {

		MsConfigUpdateDeviceStatusRequest destinationRequest = new MsConfigUpdateDeviceStatusRequest();
		BeanMapper.copy(request, destinationRequest);

		// No user info goes along, unlike the list queries.
		MsResponse msResponse = this.msConfigDeviceController.updateStatus(destinationRequest);

		Response response = new Response();
		// The MsResponse fields are copied onto a raw Response, which is what the client receives.
		BeanMapper.copy(msResponse, response);

		return response;
    }

	/**
	 * 添加设备
	 */
	@ApiOperation(value = "添加设备", notes = "", response = ConfigDeviceAddResponse.class, authorizations = {@Authorization(value="x-access-token")} ,tags={ "SellerConfigDevice", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "添加设备返回", response = ConfigDeviceAddResponse.class) })
	@RequestMapping(value = "/configDevice/addDevice",
			produces = { MediaType.APPLICATION_JSON_VALUE },
			method = RequestMethod.POST)
	public ConfigDeviceAddResponse addDevice(@ApiParam(value = "添加设备请求对象" ,required=true)
												 @RequestBody(required=true) ConfigDeviceAddRequest configDeviceAddRequest) {

		MsConfigDeviceAddRequest destinationRequest = new MsConfigDeviceAddRequest();
		BeanMapper.copy(configDeviceAddRequest, destinationRequest);

		// The check runs on the copied request, not the incoming one, so it sees exactly what
		// would be sent to the service.
		MsDeviceInfo deviceInfo = destinationRequest.getDeviceInfo();
		// With no device info, addDevice is never called on the service, and the client gets code
		// BaseResponse.Fail with the message 设备信息为空 (device info empty).
		if (deviceInfo == null) {
			ConfigDeviceAddResponse response = new ConfigDeviceAddResponse();
			response.setCode(BaseResponse.Fail);
			response.setMessage("设备信息为空");
			return response;
		}

		// Unlike the list queries, adding a device passes no user info to the service.
		MsConfigDeviceAddResponse msResponse = this.configDeviceService.addDevice(destinationRequest);

		ConfigDeviceAddResponse response = new ConfigDeviceAddResponse();
		BeanMapper.copy(msResponse, response);
		return response;
	}

	/**
	 * 编辑设备
	 */
	@ApiOperation(value = "更新设备信息", notes = "", response = ConfigDeviceUpdateResponse.class, authorizations = {@Authorization(value="x-access-token")} ,tags={ "SellerConfigDevice", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "更新的设备返回", response = ConfigDeviceUpdateResponse.class) })
	@RequestMapping(value = "/configDevice/updateDevice",
			produces = { MediaType.APPLICATION_JSON_VALUE },
			method = RequestMethod.POST)
	public ConfigDeviceUpdateResponse updateDevice(@ApiParam(value = "更新设备请求对象" ,required=true ) @RequestBody(required=true) ConfigDeviceUpdateRequest configDeviceUpdateRequest) {

		MsConfigDeviceUpdateRequest destinationRequest = new MsConfigDeviceUpdateRequest();
		BeanMapper.copy(configDeviceUpdateRequest, destinationRequest);

		// Like updateStatus, edits go straight to MsConfigDeviceController with no user attached.
		MsConfigDeviceUpdateResponse msResponse = this.msConfigDeviceController.updateDevice(destinationRequest);

		ConfigDeviceUpdateResponse response = new ConfigDeviceUpdateResponse();
		BeanMapper.copy(msResponse, response);
		return response;
    }

	/**
	 * 根据税控设备类型获取设备列表
	 */
	@ApiOperation(value = "根据税控设备类型获取全部税控设备", notes = "", response = QueryDeviceResponse.class,
		authorizations = {@Authorization(value="x-access-token")} ,tags={ "SellerConfigDevice", })
	@ApiResponses(value = {
		@ApiResponse(code = 200, message = "设备信息获取", response = QueryDeviceResponse.class) })
	@RequestMapping(value = "/configDevice/queryAllTaxDeviceByTaxDeviceTypes",
		produces = { MediaType.APPLICATION_JSON_VALUE },
		method = RequestMethod.POST)
	public QueryDeviceResponse queryAllTaxDeviceByTaxDeviceTypes(@ApiParam(value = "根据税控设备类型获取全部税控设备请求对象" ,required=true ) @RequestBody(required=true) QueryAllTaxDeviceByTaxDeviceTypesRequest request) {

		MsQueryAllTaxDeviceByTaxDeviceTypesRequest queryAllTaxDeviceByTaxDeviceTypesRequest = new MsQueryAllTaxDeviceByTaxDeviceTypesRequest();
		BeanMapper.copy(request, queryAllTaxDeviceByTaxDeviceTypesRequest);

		// Null and empty lists both fail fast: a body with taxDeviceTypes set to [] returns Fail
		// with 设备类型为空 (device type empty) and the service is skipped.
		if(queryAllTaxDeviceByTaxDeviceTypesRequest.getTaxDeviceTypes() == null || queryAllTaxDeviceByTaxDeviceTypesRequest.getTaxDeviceTypes().isEmpty()){
			return new QueryDeviceResponse().code(BaseResponse.Fail).message("设备类型为空");
		}

		// Unlike getDeviceList, this call passes no extra flag, only the request and the current
		// user.
		MsQueryDeviceResponse msResponse = this.configDeviceService.queryAllTaxDeviceByTaxDeviceTypes(queryAllTaxDeviceByTaxDeviceTypesRequest,this.userInfoHolder.get());

		QueryDeviceResponse response = new QueryDeviceResponse();
		BeanMapper.copy(msResponse, response);
		return response;
	}

	/**
	 * 查询设备汇总信息
	 */
	@ApiOperation(value = "查询设备汇总信息", notes = "", response = DeviceSummaryQueryResponse.class, authorizations = {@Authorization(value="x-access-token")} ,tags={ "SellerConfigDevice", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "查询设备汇总信息返回", response = DeviceSummaryQueryResponse.class) })
	@RequestMapping(value = "/configDevice/deviceSummaryQuery",
			produces = { MediaType.APPLICATION_JSON_VALUE },
			method = RequestMethod.POST)
	public DeviceSummaryQueryResponse deviceSummaryQuery(@ApiParam(value = "查询设备汇总信息请求对象" ,required=true)
													 @RequestBody(required=true) DeviceSummaryQueryRequest request) {

		MsDeviceSummaryQueryRequest destinationRequest = new MsDeviceSummaryQueryRequest();
		BeanMapper.copy(request, destinationRequest);

		// The summary query also takes the current user alongside the request.
		MsDeviceSummaryQueryResponse msResponse = this.configDeviceService.deviceSummaryQuery(destinationRequest,this.userInfoHolder.get());

		DeviceSummaryQueryResponse response = new DeviceSummaryQueryResponse();
		BeanMapper.copy(msResponse, response);
		return response;
	}


	/**
	 * 设置税控设备获取公司列表
	 */
	@ApiOperation(value = "设置税控设备获取公司列表", notes = "", response = ConfigDeviceGetCompanyListResponse.class, authorizations = {@Authorization(value="x-access-token")} ,tags={ "SellerConfigDevice", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "设置税控设备获取公司列表对象返回", response = ConfigDeviceGetCompanyListResponse.class) })
	@RequestMapping(value = "/configDevice/configDeviceGetCompanyList",
			produces = { MediaType.APPLICATION_JSON_VALUE },
			method = RequestMethod.POST)
	public ConfigDeviceGetCompanyListResponse configDeviceGetCompanyList(@ApiParam(value = "设置税控设备获取公司列表对象" ,required=true)
																			 @RequestBody(required=true) ConfigDeviceGetCompanyListRequest request) {

		MsConfigDeviceGetCompanyListRequest destinationRequest = new MsConfigDeviceGetCompanyListRequest();
		BeanMapper.copy(request,  destinationRequest);

		// The company-list lookup passes no user info, only the copied request.
		MsConfigDeviceGetCompanyListResponse msResponse = this.configDeviceService.configDeviceGetCompanyList(destinationRequest);

		ConfigDeviceGetCompanyListResponse response = new ConfigDeviceGetCompanyListResponse();
		BeanMapper.copy(msResponse, response);
		return response;
	}

	@ApiOperation(value = "获取税控设备备注长度限制", notes = "", response = Response.class, authorizations = {@Authorization(value="x-access-token")} ,tags={ "SellerConfigDevice", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "获取税控设备备注长度限制", response = Response.class) })
	@RequestMapping(value = "/configDevice/remarkLength",
			produces = { MediaType.APPLICATION_JSON_VALUE },
			method = RequestMethod.GET)
	public Response<List<RemarkLimitData>> getDeviceRemarkLength() {
		// No request body or user is involved, and the service's RemarkLimitData list is returned
		// inside Response.OK with the message 成功 (success).
		return Response.from(Response.OK, "成功", configDeviceService.getDeviceRemarkLength());
	}

}
