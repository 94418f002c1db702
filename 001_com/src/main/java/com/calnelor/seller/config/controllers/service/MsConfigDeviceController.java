/*
 * Handles the seller device configuration endpoints: adding, updating and querying devices,
 * changing device status, reading remark length limits, querying inventory and requesting
 * certificates. Most methods do light checks on the request and then hand it to
 * ConfigDeviceService. The query endpoints also pass the current user, taken from userInfoHolder
 * on each call. The inventory and certificate calls go through TerminalDeviceFacade instead. For
 * those two, the facade's Either is mapped to a Response: code 0 with the Left message, or code 1
 * on success.
 */
package com.calnelor.seller.config.controllers.service;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigDeviceApi;
import com.calnelor.seller.config.client.model.BuildCertificateRequest;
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
import com.calnelor.seller.config.client.model.MsUpdateDeviceInfo;
import com.calnelor.seller.config.client.model.QueryInventoryRequest;
import com.calnelor.seller.config.client.model.QueryInventoryResult;
import com.calnelor.seller.config.client.model.QueryRemarkLimitData;
import com.calnelor.seller.config.client.model.QueryRemarkLimitRequest;
import com.calnelor.seller.config.client.model.RemarkLimitData;
import com.calnelor.seller.config.converters.TaxWareConverter;
import com.calnelor.seller.config.facade.TerminalDeviceFacade;
import com.calnelor.seller.config.models.CertificateResult;
import com.calnelor.seller.config.services.ConfigDeviceService;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.control.Either;

import java.util.List;
import java.util.function.BiFunction;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@MSApiV1SellerConfig
public class MsConfigDeviceController implements ConfigDeviceApi {

    /**
     * Used by every endpoint except the inventory and certificate ones.
     */
    private final ConfigDeviceService configDeviceService;
    /**
     * Read on each call rather than stored, so each request uses the calling user's own context.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final TerminalDeviceFacade terminalDeviceFacade;
    private final TaxWareConverter  taxWareConverter;



    /**
     * Constructor injection: all four collaborators are final and set only here.
     */
    public MsConfigDeviceController(ConfigDeviceService configDeviceService, UserInfoHolder<UserInfo> userInfoHolder,TerminalDeviceFacade terminalDeviceFacade,TaxWareConverter taxWareConverter) {
        this.configDeviceService = configDeviceService;
        this.userInfoHolder = userInfoHolder;
        this.terminalDeviceFacade = terminalDeviceFacade;
        this.taxWareConverter = taxWareConverter;
    }

    /**
     *  新建设备
     * @param configDeviceAddRequest
     * @return
     */
    @Override
    public MsConfigDeviceAddResponse addDevice(@RequestBody MsConfigDeviceAddRequest configDeviceAddRequest) {
        // Builds a response with only code and message set, so a validation failure can return
        // without calling the service.
        BiFunction<Integer,String, MsConfigDeviceAddResponse> quickReturn = (code, message) -> {
            MsConfigDeviceAddResponse response = new MsConfigDeviceAddResponse();
            response.setCode(code);
            response.setMessage(message);
            return response;
        };

        //初步校验设备信息
        MsDeviceInfo msDeviceInfo = configDeviceAddRequest.getDeviceInfo();
        // Only checks that device info is present; this method validates no field inside it.
        if (msDeviceInfo == null){ return quickReturn.apply(BaseResponse.Fail, "设备信息为空"); }
        return configDeviceService.addDevice(configDeviceAddRequest);
    }

    /**
     * 获取授权销货方列表
     * @param configDeviceGetCompanyListRequest
     * @return
     */
    @Override
    public MsConfigDeviceGetCompanyListResponse configDeviceGetCompanyList(@RequestBody MsConfigDeviceGetCompanyListRequest configDeviceGetCompanyListRequest) {

        // Pure pass-through: no validation and no user context is added here.
        return configDeviceService.configDeviceGetCompanyList(configDeviceGetCompanyListRequest);
    }

    /**
     *  获取设备查询
     * @return
     */
    @Override
    public MsDeviceSummaryQueryResponse deviceSummaryQuery(@RequestBody MsDeviceSummaryQueryRequest deviceSummaryQueryRequest) {
        // The current user is passed with the request, so the service gets the identity from the
        // server-side holder rather than from the request body.
        return configDeviceService.deviceSummaryQuery(deviceSummaryQueryRequest,userInfoHolder.get());
    }

    /**
     *  获取设备列表（授权页面使用）
     * @param request
     * @return
     */
    @Override
    public MsQueryDeviceResponse getDeviceList(@RequestBody MsConfigDeviceQueryRequest request) {
        // Delegates with the current user and a fixed false as the third argument.
        return configDeviceService.getDeviceList(request,userInfoHolder.get(),false);
    }
        /**
         * 根据设备类型查询当前用户名下所有设备。
         * @param queryAllTaxDeviceByTaxDeviceTypesRequest
         * @return
         */
        @Override
        public MsQueryDeviceResponse queryAllTaxDeviceByTaxDeviceTypes(@RequestBody MsQueryAllTaxDeviceByTaxDeviceTypesRequest queryAllTaxDeviceByTaxDeviceTypesRequest) {

        // A null list and an empty list are both rejected, via the fluent setters on a fresh
        // response, before any lookup runs.
        if (queryAllTaxDeviceByTaxDeviceTypesRequest.getTaxDeviceTypes() == null || queryAllTaxDeviceByTaxDeviceTypesRequest.getTaxDeviceTypes().isEmpty()){
           return new MsQueryDeviceResponse().code(BaseResponse.Fail).message("设备类型为空");
        }
        return configDeviceService.queryAllTaxDeviceByTaxDeviceTypes(queryAllTaxDeviceByTaxDeviceTypesRequest,userInfoHolder.get());
    }

    /**
     *  更新设备信息
     * @param configDeviceUpdateRequest
     * @return
     */
    @Override
    public MsConfigDeviceUpdateResponse updateDevice(@RequestBody MsConfigDeviceUpdateRequest configDeviceUpdateRequest) {
        // Same early-return helper as in addDevice, typed for the update response.
        BiFunction<Integer,String,MsConfigDeviceUpdateResponse> quickReturn = (code, message) -> {
            MsConfigDeviceUpdateResponse response = new MsConfigDeviceUpdateResponse();
            response.setCode(code);
            response.setMessage(message);
            return response;
        };

        MsUpdateDeviceInfo msUpdateDeviceInfo = configDeviceUpdateRequest.getDeviceInfo();
        if (msUpdateDeviceInfo == null){ return quickReturn.apply(BaseResponse.Fail, "设备信息为空"); }
        // The device id is the key for the update, so it is checked before delegating.
        Long deviceId = msUpdateDeviceInfo.getId();

        // Rejects null, zero and negative ids. For example, id 0 returns a failure and id 1 passes
        // on to the service.
        if (deviceId == null || deviceId < 1 ){
            return quickReturn.apply(BaseResponse.Fail,"不能传入空设备Id");
        }
        return configDeviceService.updateDevice(configDeviceUpdateRequest);
    }



    /**
     *  更新设备状态
     * @param request
     * @return
     */
    @Override
    public MsResponse updateStatus(@RequestBody MsConfigUpdateDeviceStatusRequest request) {
        // Early-return helper for the generic MsResponse returned by status updates.
        BiFunction<Integer,String,MsResponse> quickReturn = (code, message) -> {
            MsResponse response = new MsResponse();
            response.setCode(code);
            response.setMessage(message);
            return response;
        };

        //校验
        List<Long> deviceIdList = request.getDeviceId();
        // Both a null list and an empty list fail before the status is checked. Duplicate ids are
        // not filtered here.
        if (deviceIdList == null || deviceIdList.isEmpty()){
            return quickReturn.apply(BaseResponse.Fail,"更新的ip列表为空");
        }
        // Integer.equals against int literals autoboxes them, so the match is by value. For
        // example, status 21 passes, while 13 or null returns a failure.
        Integer updateStatus = request.getStatus();
        // 只允许更新为 12、11、21、22 这几种状态
        if (updateStatus == null ||
                !(updateStatus.equals(12)||
                    updateStatus.equals(11)||
                    updateStatus.equals(21)||
                    updateStatus.equals(22)
            )){
                return quickReturn.apply(BaseResponse.Fail,"输入状态不正确!");
        }

        // Reached only with a non-empty id list and one of the four allowed status values.
        return configDeviceService.updateStatus(request);
    }


    /**
     * 获取备注长度值
     * @param request
     * @return
     */
    @Override
    public Response<List<QueryRemarkLimitData>> getRemarkLengthBySplitRuleIds(@RequestBody QueryRemarkLimitRequest request) {
        // Always wraps the service result as a success. Any exception the service throws
        // propagates instead of becoming a failure code.
        return Response.from(Response.OK,"成功",configDeviceService.getRemarkLengthBySplitRuleIds(request));
    }

    /**
     * 获取备注长度值
     * @param deviceUn
     * @return
     */
    @Override
    public Response<List<RemarkLimitData>> getRemarkLengthByDeviceUn(@RequestParam("deviceUn") String deviceUn) {
        // deviceUn comes from the query string and is passed on unchecked, including when it is
        // blank.
        return Response.from(Response.OK,"成功",configDeviceService.getRemarkLengthByDeviceUn(deviceUn));
    }


    /**
     * With no Javadoc here: a Left from the facade carries an error message, returned with code 0
     * and no data. A Right list is returned as the data with code 1.
     */
    @Override
    public Response<List<QueryInventoryResult>> queryInventory(@RequestBody QueryInventoryRequest request) {
        Either<String,List<QueryInventoryResult>> eitherResult = terminalDeviceFacade.queryInventory(request);
        if(eitherResult.isLeft()){
            return Response.from(0, eitherResult.getLeft(), null);
        }
        return Response.from(1, "成功", eitherResult.get());
    }

    /**
     * 调用接口生成证书
     * @param request
     * @return
     */
    @Override
    public Response<Object> generateCertificatePost(@RequestBody BuildCertificateRequest request) {
        // The API request is converted to the facade's model first. The conversion runs before any
        // facade work, so a converter exception escapes the Either handling.
        Either<String,CertificateResult> eitherResult = terminalDeviceFacade.generateCertificatePost(taxWareConverter.convert(request));
        if(eitherResult.isLeft()){
            return Response.from(0, eitherResult.getLeft(), null);
        }
        // On success the response data is null: the CertificateResult held in the Right is not
        // returned to the caller.
        return Response.from(1, "成功", null);
    }
}
