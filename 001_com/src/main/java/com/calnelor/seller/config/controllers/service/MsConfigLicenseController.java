/*
 * Serves the license and activation-code endpoints. Sending and acquiring licenses are passed
 * straight to ConfigLicenseService. getActiveCode checks that uns is present, calls the service,
 * and maps its string code "1" to a success with the service's result. Any other code becomes "-1"
 * with the service's message. When uns is empty the service is never called.
 */
package com.calnelor.seller.config.controllers.service;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigLicenseApi;
import com.calnelor.seller.config.client.model.GetActiveCodeRequest;
import com.calnelor.seller.config.client.model.MsAcquireLicenseResponse;
import com.calnelor.seller.config.client.model.MsConfigAcquireLicenseRequest;
import com.calnelor.seller.config.client.model.MsConfigSendLicenseRequest;
import com.calnelor.seller.config.client.model.MsGetActiveResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.models.RestGetActiveResponse;
import com.calnelor.seller.config.services.ConfigLicenseService;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatsecurity.base.BaseMicroController;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 授权码业务类
 *
 */
@MSApiV1SellerConfig
public class MsConfigLicenseController extends BaseMicroController implements ConfigLicenseApi {

    /**
     * Field-injected by Spring, so it stays null if the controller is built outside the container.
     */
    @Autowired
    private ConfigLicenseService configLicenseService;

    /**
     * 发送授权码
     *
     * @param request
     * @return
     */
    @Override
    public MsResponse sendLicense(@RequestBody MsConfigSendLicenseRequest request) {
        // No validation here: the service response is returned unchanged.
        return configLicenseService.sendLicense(request);
    }

    /**
     * 获取激活码
     *
     * @param configSendLicenseRequest
     * @return
     */
    @Override
    public MsGetActiveResponse getActiveCode(@ApiParam(value = "发送授权激活码请求对象", required = true) @RequestBody GetActiveCodeRequest configSendLicenseRequest) {
        MsGetActiveResponse msResponse = new MsGetActiveResponse();
        // The service is called only when CommonTools.isEmpty reports uns as non-empty. Otherwise
        // control falls to the "-1" response at the end.
        if (!CommonTools.isEmpty(configSendLicenseRequest.getUns())) {
            RestGetActiveResponse activeCode = configLicenseService.getActiveCode(configSendLicenseRequest.getUns());
            // Calling equals on the literal means a null code from the service counts as a
            // failure, with no NullPointerException.
            if("1".equals(activeCode.getCode())){
                msResponse.setMessage("获取成功");
                msResponse.setCode("1");
                msResponse.setResult(activeCode.getResult());
                return msResponse;
            }
            // The service's own message is passed on, so the caller sees why the lookup failed.
            msResponse.setMessage(activeCode.getMessage());
            msResponse.setCode("-1");
            // The result is cleared on failure so that no partial data reaches the caller.
            msResponse.setResult(null);
            return msResponse;
        }
        // Reached only when uns is empty. No result is set.
        msResponse.setCode("-1");
        msResponse.setMessage("un必填项");
        return msResponse;
    }

    @Override
    public MsAcquireLicenseResponse  acquireLicense(@RequestBody MsConfigAcquireLicenseRequest request) {
        // Pure pass-through to the service, with no checks here.
        return configLicenseService.acquireLicense(request);
    }
}
