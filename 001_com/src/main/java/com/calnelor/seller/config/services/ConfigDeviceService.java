/*
 * Declares the tax device service. It adds and updates devices, changes their status, lists and
 * summarises them for a user, and finds the companies in a device request. It also looks devices
 * up by tax number or device type and reads remark length limits. Requests and responses are
 * client model types, and several reads also take the calling user's info.
 */
package com.calnelor.seller.config.services;

import com.calnelor.micro.tax.device.contract.model.DeviceInfo;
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
import com.calnelor.seller.config.client.model.QueryRemarkLimitData;
import com.calnelor.seller.config.client.model.QueryRemarkLimitRequest;
import com.calnelor.seller.config.client.model.RemarkLimitData;
import com.calnelor.xplatframework.apimodel.UserInfo;

import io.vavr.control.Either;

import java.util.List;

/**
 * <p>
 * 配置机器或库 服务类
 * </p>
 *
 */
public interface ConfigDeviceService {

    MsConfigDeviceUpdateResponse updateDevice(MsConfigDeviceUpdateRequest msConfigDeviceUpdateRequest);

    MsConfigDeviceAddResponse addDevice(MsConfigDeviceAddRequest msConfigDeviceAddRequest);

    MsQueryDeviceResponse getDeviceList(MsConfigDeviceQueryRequest msConfigDeviceQueryRequest, UserInfo userInfo, boolean isWithPassword);

    /**
     * Status changes return the generic MsResponse rather than a dedicated response type.
     */
    MsResponse updateStatus(MsConfigUpdateDeviceStatusRequest msConfigUpdateDeviceStatusRequest);

    /**
     * One of two overloads: this one takes a request object, while the other takes the type list
     * and company id directly.
     */
    MsQueryDeviceResponse queryAllTaxDeviceByTaxDeviceTypes(MsQueryAllTaxDeviceByTaxDeviceTypesRequest msQueryAllTaxDeviceByTaxDeviceTypesRequest, UserInfo userInfo);

    MsDeviceSummaryQueryResponse deviceSummaryQuery(MsDeviceSummaryQueryRequest msDeviceSummaryQueryRequest, UserInfo userInfo);

    MsConfigDeviceGetCompanyListResponse configDeviceGetCompanyList(MsConfigDeviceGetCompanyListRequest msConfigDeviceGetCompanyListRequest);

    MsQueryDeviceResponse queryAllTaxDeviceByTaxDeviceTypes(List<Integer> taxDeviceTypes, long companyId, UserInfo userInfo);

    /**
     * The result is a vavr Either holding a String on the left or the device list on the right.
     */
    Either<String, List<DeviceInfo>> queryDeviceByTaxNo(String taxNo);

    /**
     * Remark length limits can be read with no argument, for the split rule ids in a request, or
     * for one device identifier.
     */
    List<RemarkLimitData> getDeviceRemarkLength();
    List<QueryRemarkLimitData> getRemarkLengthBySplitRuleIds(QueryRemarkLimitRequest msDeviceRemarkLimitRequest);
    List<RemarkLimitData> getRemarkLengthByDeviceUn(String deviceUn);

}
