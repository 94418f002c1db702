/*
 * Bridges license requests to the device service. Each method copies the caller's request into a
 * device contract request with BeanMapper, calls the device side, and copies the reply's head code
 * and message back. Acquiring goes through DeviceApiClient, while sending and the active code
 * lookup go through DeviceApiProxy.
 */
package com.calnelor.seller.config.services;

import com.alibaba.fastjson.JSON;
import com.calnelor.micro.tax.device.contract.model.AcquireLicenseRequest;
import com.calnelor.micro.tax.device.contract.model.AcquireLicenseResponse;
import com.calnelor.micro.tax.device.contract.model.SendLicenseRequest;
import com.calnelor.micro.tax.device.contract.model.SendLicenseResponse;
import com.calnelor.seller.config.client.model.MsAcquireLicenseResponse;
import com.calnelor.seller.config.client.model.MsAcquireLicenseResult;
import com.calnelor.seller.config.client.model.MsConfigAcquireLicenseRequest;
import com.calnelor.seller.config.client.model.MsConfigSendLicenseRequest;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.common.BaseConfigService;
import com.calnelor.seller.config.infrastructure.client.DeviceApiClient;
import com.calnelor.seller.config.infrastructure.helper.DeviceApiProxy;
import com.calnelor.seller.config.models.RestGetActiveResponse;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.xplatframework.utils.JsonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigLicenseServiceImpl extends BaseConfigService implements ConfigLicenseService {
    Logger logger = LoggerFactory.getLogger(ConfigLicenseServiceImpl.class);

    @Autowired
    private DeviceApiClient deviceApiClient;

    @Autowired
    DeviceApiProxy deviceApiProxy;

    @Override
    public MsAcquireLicenseResponse acquireLicense(MsConfigAcquireLicenseRequest request) {
        logger.info("acquireLicense request:{}", JsonUtils.writeObjectToJson(request));
        AcquireLicenseRequest destinationRequest = new AcquireLicenseRequest();
        BeanMapper.copy(request, destinationRequest);
        AcquireLicenseResponse sourceResponse = deviceApiClient.deviceLicenseAcquirePost(destinationRequest);
        logger.info("acquireLicense destinationRequest:{},sourceResponse:{}", JsonUtils.writeObjectToJson(destinationRequest), JsonUtils.writeObjectToJson(sourceResponse));
        if (!sourceResponse.getLicenseUrl().startsWith("https")) {
            sourceResponse.setLicenseUrl(sourceResponse.getLicenseUrl().replaceFirst("http", "https"));
        }
        logger.info("license download url is : {}", sourceResponse.getLicenseUrl());
        MsAcquireLicenseResponse response = new MsAcquireLicenseResponse();
        MsAcquireLicenseResult destinationResponse = new MsAcquireLicenseResult();
        // The result body comes from the device reply's own fields, while code and message come
        // from its head.
        BeanMapper.copy(sourceResponse, destinationResponse);
        response.setResult(destinationResponse);
        response.setCode(sourceResponse.getHead().getCode());
        response.setMessage(sourceResponse.getHead().getMessage());
        return response;
    }

    @Override
    public MsResponse sendLicense(MsConfigSendLicenseRequest request) {
        SendLicenseRequest destinationRequest = new SendLicenseRequest();
        BeanMapper.copy(request, destinationRequest);
        // Operator info from BaseConfigService is set after the copy, so it replaces any value the
        // copy put there.
        destinationRequest.setOperateInfo(getAddOperateInfo());
        logger.info("发送授权文件的请求为：{}", JSON.toJSON(destinationRequest));
        SendLicenseResponse sourceResponse = deviceApiProxy.deviceLicenseSendPost(destinationRequest);
        logger.info("发送授权文件的返回结果为：{}", JSON.toJSON(sourceResponse));
        MsResponse response = new MsResponse();
        response.setCode(sourceResponse.getHead().getCode());
        response.setMessage(sourceResponse.getHead().getMessage());
        return response;
    }

    @Override
    public RestGetActiveResponse getActiveCode(final String safeCode) {
        // Passes the safe code through unchanged and returns the proxy's response as is.
        return deviceApiProxy.getActiveCode(safeCode);

    }
}
