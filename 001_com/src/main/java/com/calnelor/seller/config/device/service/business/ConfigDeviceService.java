/*
 * Declares the operations for managing invoicing points (开票点): adding and updating devices,
 * changing their status, listing and summarising them, and looking up buyer companies and
 * remark-length limits. Only signatures appear here, so the behaviour comes from whichever
 * implementation is injected. Several queries take the operator's UserInfo alongside the request,
 * while the add, update and status methods take the request alone. queryDeviceByTaxNo returns a
 * vavr Either, with a String on the left and the device list on the right, instead of a response
 * wrapper.
 */
package com.calnelor.seller.config.device.service.business;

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

public interface ConfigDeviceService {
    /**
     * 更新设备
     */
    MsConfigDeviceUpdateResponse updateDevice(MsConfigDeviceUpdateRequest msConfigDeviceUpdateRequest);

    /**
     * 添加设备
     */
    MsConfigDeviceAddResponse addDevice(MsConfigDeviceAddRequest msConfigDeviceAddRequest);


    /**
     * Takes the operator's UserInfo as well as the query request, and returns the same
     * MsQueryDeviceResponse type as both queryAllTaxDeviceByTaxDeviceTypes overloads.
     */
    MsQueryDeviceResponse getDeviceList(MsConfigDeviceQueryRequest msConfigDeviceQueryRequest, UserInfo userInfo);

    /**
     * Status changes return the plain MsResponse wrapper rather than a response type of their own.
     */
    MsResponse updateStatus(MsConfigUpdateDeviceStatusRequest msConfigUpdateDeviceStatusRequest);

    /**
     * 查询设备信息
     * @param taxDeviceTypes 开票设备状态列表
     * @param paytaxNo 收费方税号
     * @param userInfo 当前操作人的用户信息
     * @return 设备列表
     */
    MsQueryDeviceResponse queryAllTaxDeviceByTaxDeviceTypes(List<Integer> taxDeviceTypes, long paytaxNo, UserInfo userInfo);

    /**
     * Overload of the method above that takes one request object in place of the separate type
     * list and tax number arguments.
     */
    MsQueryDeviceResponse queryAllTaxDeviceByTaxDeviceTypes(MsQueryAllTaxDeviceByTaxDeviceTypesRequest request, UserInfo userInfo);

    /**
     * Summary query that, like the device list queries, also receives the operator's UserInfo.
     */
    MsDeviceSummaryQueryResponse deviceSummaryQuery(MsDeviceSummaryQueryRequest request, UserInfo userInfo);

    /**
     * 配置设备-查询购方列表
     *
     * @param msConfigDeviceGetCompanyListRequest 请求参数
     * @return 配置设备购方列表
     */
    MsConfigDeviceGetCompanyListResponse configDeviceGetCompanyList(MsConfigDeviceGetCompanyListRequest msConfigDeviceGetCompanyListRequest);

    /**
     * 根据税号查询开票点
     *
     * @param taxNo 税号
     * @return 开票点列表
     */
    Either<String, List<DeviceInfo>> queryDeviceByTaxNo(String taxNo);

    /**
     * 获取开票点备注长度
     *
     * @return 开票点备注长度
     */
    List<RemarkLimitData> getDeviceRemarkLength();

    /**
     * 获取开票点适用的规则备注长度
     *
     * @return 开票点适用的规则备注长度
     */
    List<QueryRemarkLimitData> getRemarkLengthBySplitRuleIds(QueryRemarkLimitRequest request);

    /**
     * 根据开票点查询备注长度
     *
     * @param deviceUn 开票点
     * @return 开票点备注长度
     */
    List<RemarkLimitData> getRemarkLengthByDeviceUn(String deviceUn);
}
