/*
 * Exposes the three operations of ConfigLicenseApi and hands each one to the injected
 * ConfigLicenseService. sendLicense and acquireLicense return the service's response unchanged.
 * getActiveCode first checks the request's uns value, then calls the service and maps the outcome
 * onto its own reply: code "1" with the result on success, and "-1" in every other case.
 */
package com.calnelor.seller.config.license.controller;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigLicenseApi;
import com.calnelor.seller.config.client.model.GetActiveCodeRequest;
import com.calnelor.seller.config.client.model.MsAcquireLicenseResponse;
import com.calnelor.seller.config.client.model.MsConfigAcquireLicenseRequest;
import com.calnelor.seller.config.client.model.MsConfigSendLicenseRequest;
import com.calnelor.seller.config.client.model.MsGetActiveResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.license.service.business.ConfigLicenseService;
import com.calnelor.seller.config.proxy.model.device.RestGetActiveResponse;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatsecurity.base.BaseMicroController;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class MsConfigLicenseController extends BaseMicroController implements ConfigLicenseApi {

    @Autowired
    private ConfigLicenseService configLicenseService;

    @Override
    public MsResponse sendLicense(@RequestBody MsConfigSendLicenseRequest request) {
        return configLicenseService.sendLicense(request);
    }

    @Override
    public MsGetActiveResponse getActiveCode(@ApiParam(value = "发送授激活码请求对象", required = true) @RequestBody GetActiveCodeRequest configSendLicenseRequest) {
        MsGetActiveResponse msResponse = new MsGetActiveResponse();
        // An empty uns skips the service call. The reply then gets code "-1" and a required-field
        // message, and its result is never set.
        if (!CommonTools.isEmpty(configSendLicenseRequest.getUns())) {
            RestGetActiveResponse activeCode = configLicenseService.getActiveCode(configSendLicenseRequest.getUns());
            // Only the exact string "1" counts as success, so any other code, null included, takes
            // the failure branch.
            if ("1".equals(activeCode.getCode())) {
                msResponse.setMessage("获取成功");
                msResponse.setCode("1");
                // On success the service's result is passed through as is, but its message is
                // replaced with a fixed success text.
                msResponse.setResult(activeCode.getResult());
                return msResponse;
            } else {
                // On failure the service's own message is kept, while its code is overwritten with
                // "-1" and the result is cleared.
                msResponse.setMessage(activeCode.getMessage());
                msResponse.setCode("-1");
                msResponse.setResult(null);
                return msResponse;
            }
        } else {
            msResponse.setCode("-1");
            msResponse.setMessage("un必填项");
            return msResponse;
        }
    }

    @Override
    public MsAcquireLicenseResponse acquireLicense(@RequestBody MsConfigAcquireLicenseRequest request) {
        return configLicenseService.acquireLicense(request);
    }
}
