/*
 * REST endpoints for sellers' device configuration, implementing ConfigDeviceApi on top of
 * ConfigDeviceService. Add, update, status-update and the tax-device-type query check their
 * required input first. When a check fails they return a response coded BaseResponse.Fail with a
 * message and never reach the service. The company-list, summary and device-list endpoints pass
 * requests straight through. The only shared state is the injected service, and whatever it
 * returns is handed back unchanged.
 */
package com.calnelor.seller.config.device.controller;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigDeviceApi;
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
import com.calnelor.seller.config.device.service.business.ConfigDeviceService;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatsecurity.base.BaseMicroController;

import java.util.List;
import java.util.function.BiFunction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@MSApiV1SellerConfig
public class MsConfigDeviceController extends BaseMicroController implements
    ConfigDeviceApi {

    /**
     * Does all the real work for every endpoint; it is field-injected, so the controller has no
     * constructor of its own.
     */
    @Autowired
    private ConfigDeviceService configDeviceService;

    @Override
    public MsConfigDeviceAddResponse addDevice(
        @RequestBody MsConfigDeviceAddRequest configDeviceAddRequest) {

        // Builds a response of this method's own return type from just a code and a message, used
        // only for early validation exits.
        BiFunction<Integer, String, MsConfigDeviceAddResponse> quickReturn = (code, message) -> {
            MsConfigDeviceAddResponse response = new MsConfigDeviceAddResponse();
            response.setCode(code);
            response.setMessage(message);
            return response;
        };
        // Only a missing deviceInfo is rejected here; checking the fields inside it is left to the
        // service.
        MsDeviceInfo msDeviceInfo = configDeviceAddRequest.getDeviceInfo();
        //检查传入参数是否合法
        if (null == msDeviceInfo) {
            return quickReturn.apply(BaseResponse.Fail, "设备信息为空");
        }
        return configDeviceService.addDevice(configDeviceAddRequest);
    }

    @Override
    public MsConfigDeviceGetCompanyListResponse configDeviceGetCompanyList(
        @RequestBody MsConfigDeviceGetCompanyListRequest configDeviceGetCompanyListRequest) {


        // No validation at this layer; the request goes to the service as received.
        return configDeviceService.configDeviceGetCompanyList(configDeviceGetCompanyListRequest);
    }

    @Override
    public MsDeviceSummaryQueryResponse deviceSummaryQuery(
        @RequestBody MsDeviceSummaryQueryRequest deviceSummaryQueryRequest) {
        return configDeviceService.deviceSummaryQuery(deviceSummaryQueryRequest);
    }

    @Override
    public MsQueryDeviceResponse getDeviceList(
        @RequestBody MsConfigDeviceQueryRequest request) {

        return configDeviceService.getDeviceList(request);
    }

    @Override
    public MsQueryDeviceResponse queryAllTaxDeviceByTaxDeviceTypes(
        @RequestBody MsQueryAllTaxDeviceByTaxDeviceTypesRequest queryAllTaxDeviceByTaxDeviceTypesRequest) {

        // Null and empty lists are both rejected, so the service always gets at least one device
        // type.
        if (queryAllTaxDeviceByTaxDeviceTypesRequest.getTaxDeviceTypes() == null
            || queryAllTaxDeviceByTaxDeviceTypesRequest.getTaxDeviceTypes().isEmpty()) {
            // Uses the model's chained setters instead of a quickReturn helper; the result is the
            // same Fail code plus message.
            return new MsQueryDeviceResponse().code(BaseResponse.Fail).message("设备类型为空");
        }

        return configDeviceService.queryAllTaxDeviceByTaxDeviceTypes(
            queryAllTaxDeviceByTaxDeviceTypesRequest);
    }

    @Override
    public MsConfigDeviceUpdateResponse updateDevice(
        @RequestBody MsConfigDeviceUpdateRequest configDeviceUpdateRequest) {

        BiFunction<Integer, String, MsConfigDeviceUpdateResponse> quickReturn = (code, message) -> {
            MsConfigDeviceUpdateResponse response = new MsConfigDeviceUpdateResponse();
            response.setCode(code);
            response.setMessage(message);
            return response;
        };
        MsUpdateDeviceInfo msUpdateDeviceInfo = configDeviceUpdateRequest.getDeviceInfo();
        if (null == msUpdateDeviceInfo) {
            return quickReturn.apply(BaseResponse.Fail, "设备信息为空");
        }
        // The id must be present and at least 1, so 0 or -5 fails while 1 passes. The empty if
        // branch lets valid ids fall through to the service.
        Long deviceId = msUpdateDeviceInfo.getId();
        //检查传入参数是否合法
        if (null != deviceId && deviceId >= 1) {
        } else {
            return quickReturn.apply(BaseResponse.Fail, "不能传入空设备Id");
        }

        return configDeviceService.updateDevice(configDeviceUpdateRequest);
    }

    @Override
    public MsResponse updateStatus(
        @RequestBody MsConfigUpdateDeviceStatusRequest request) {

        BiFunction<Integer, String, MsResponse> quickReturn = (code, message) -> {
            MsResponse response = new MsResponse();
            response.setCode(code);
            response.setMessage(message);
            return response;
        };

        // The id list is checked before the status, so a request with an empty list and a bad
        // status reports only the list error.
        List<Long> deviceIdList = request.getDeviceId();

        if (deviceIdList == null || deviceIdList.isEmpty()) {
            return quickReturn.apply(BaseResponse.Fail, "更新的ip列表为空");
        }
        Integer updateStatus = request.getStatus();
        // Only the statuses 11, 12, 21 and 22 are accepted; null or anything else, such as 13, is
        // rejected. Integer.equals compares values, so any boxed instance with these numbers
        // matches.
        if (!(updateStatus != null && (updateStatus.equals(12) || updateStatus.equals(11)
            || updateStatus.equals(21) || updateStatus.equals(22)))) {
            return quickReturn.apply(BaseResponse.Fail, "输入状态不正确!");
        }

        // Reached only when the id list is non-empty and the status is one of the four allowed
        // values; the service then applies the status to the listed devices.
        return configDeviceService.updateStatus(request);
    }


}
