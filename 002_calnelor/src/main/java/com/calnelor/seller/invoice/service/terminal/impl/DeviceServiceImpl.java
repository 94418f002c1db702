/*
 * Looks up a seller's device through a remote POST to the taxware hardware query endpoint and
 * returns the first result whose type is the tax device type. The private builder produces the
 * request body: one page of up to ten devices for the tax number, a fixed status filter, and the
 * disk and machine numbers only when given. Spring caches results by the full argument list under
 * a named cache, so repeated calls with the same four values skip the remote call.
 */
package com.calnelor.seller.invoice.service.terminal.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.constant.enums.DeviceType;
import com.calnelor.seller.invoice.helper.RestTemplateTools;
import com.calnelor.seller.invoice.models.redNotificationModel.RestGetDeviceResponse;
import com.calnelor.seller.invoice.models.redNotificationModel.RestQueryDeviceRequest;
import com.calnelor.seller.invoice.service.terminal.DeviceService;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.CompanyQueryInfo;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.DeviceQueryInfo;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.DeviceResult;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.DeviceSortInfo;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.GetDeviceResult;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.PageInfo;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.TaxDeviceQueryRequestInfo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class DeviceServiceImpl implements DeviceService {

    private static final String CACHE_NAME = "DEVICE_CACHE";

    private static final Logger logger = LoggerFactory.getLogger(DeviceServiceImpl.class);

    @Autowired
    private RestTemplateTools restTemplateTools;

    @Override
    @Cacheable(value = CACHE_NAME)
    public DeviceResult queryOnLineDevice(String taxNo, String diskNo, String machineCode,Long groupId) {
        String subUrl = "/{groupId}/taxware/v1/hardware/devices/query";
        RestQueryDeviceRequest restQueryDeviceRequest = buildRestQueryDeviceRequest(taxNo, diskNo,machineCode,groupId);
        // groupId fills the path placeholder through toString, so it must be non-null here.
        RestGetDeviceResponse restGetDeviceResponse = restTemplateTools.postForTaxWare(subUrl, groupId.toString(), restQueryDeviceRequest, RestGetDeviceResponse.class, "queryOnLineDevice");
        // Only response code "1" is read as success. Any other code ends in the null return at the
        // bottom.
        if ("1".equals(restGetDeviceResponse.getCode())) {
            GetDeviceResult result = restGetDeviceResponse.getResult();
            List<DeviceResult> deviceResultList = result.getDevices();
            // A successful response with no devices also yields null.
            if(CollectionUtils.isEmpty(deviceResultList)){
                return null;
            }
            // Every device is logged until a match is found. The first one whose type equals the
            // tax device type is returned, and later ones are ignored.
            for(DeviceResult deviceResult : deviceResultList){
                logger.info("设备查询结果:{}",JsonUtils.toJsonString(deviceResult));
                if(DeviceType.TAX_DEVICE.getValue().equals(deviceResult.getDeviceType())){
                    return deviceResult;
                }
            }
        }
        return null;
    }

    private RestQueryDeviceRequest buildRestQueryDeviceRequest(final String taxNo, final String diskNo, final String machineCode, final Long groupId) {
        RestQueryDeviceRequest restQueryDeviceRequest = new RestQueryDeviceRequest();
        PageInfo pageInfo = new PageInfo();
        // Only page one with size ten is requested, so a tax device beyond the first ten results
        // is never seen by the loop above.
        pageInfo.setPageNo(1);
        pageInfo.setPageSize(10);
        restQueryDeviceRequest.setPageInfo(pageInfo);
        DeviceQueryInfo deviceQueryInfo = new DeviceQueryInfo();
        CompanyQueryInfo companyInfo = new CompanyQueryInfo();
        companyInfo.setTaxNo(taxNo);
        deviceQueryInfo.setCompanyInfo(companyInfo);
        TaxDeviceQueryRequestInfo taxDeviceInfo = new TaxDeviceQueryRequestInfo();
        // Blank identifiers are left unset rather than sent as empty strings.
        if(!StringUtils.isEmpty(diskNo)) {
            taxDeviceInfo.setTaxDeviceMachineNo(diskNo);
        }
        deviceQueryInfo.setTaxDeviceInfo(taxDeviceInfo);
        // The third argument fills the device number on the query itself, while the second went
        // into the tax device info.
        if(!StringUtils.isEmpty(machineCode)) {
            deviceQueryInfo.setDeviceNo(machineCode);
        }
        deviceQueryInfo.setStatus(Lists.newArrayList(11));
        restQueryDeviceRequest.setQueryInfo(deviceQueryInfo);
        restQueryDeviceRequest.setQueryOriginAccountServiceState(null);
        restQueryDeviceRequest.setQueryServiceState(true);
        // The group id, as a string, doubles as the request serial number.
        restQueryDeviceRequest.setSerialNo(String.valueOf(groupId));
        DeviceSortInfo sortInfo = new DeviceSortInfo();
        restQueryDeviceRequest.setSortInfo(sortInfo);
        return restQueryDeviceRequest;
    }

}
