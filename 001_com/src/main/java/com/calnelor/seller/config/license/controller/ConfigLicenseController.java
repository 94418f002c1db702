/*
 * Serves the license endpoints, passing the send-license and acquire-license request bodies
 * unchanged to ConfigLicenseService and returning its response without checking anything here.
 */
package com.calnelor.seller.config.license.controller;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigLicenseApi;
import com.calnelor.seller.config.client.model.MsAcquireLicenseResponse;
import com.calnelor.seller.config.client.model.MsConfigAcquireLicenseRequest;
import com.calnelor.seller.config.client.model.MsConfigSendLicenseRequest;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.license.service.business.ConfigLicenseService;
import com.calnelor.xplatsecurity.base.BaseMicroController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class ConfigLicenseController extends BaseMicroController implements ConfigLicenseApi {


    /**
     * Holds all license logic; this controller adds no validation, so any rule on the request
     * fields must be enforced in the service.
     */
    @Autowired
    private ConfigLicenseService configLicenseService;

    @Override
    public MsResponse sendLicense(@RequestBody MsConfigSendLicenseRequest request) {
        return configLicenseService.sendLicense(request);
    }

    @Override
    public MsAcquireLicenseResponse acquireLicense(@RequestBody MsConfigAcquireLicenseRequest request) {
        // The acquire result, including any failure code, is returned exactly as the service
        // builds it.
        return configLicenseService.acquireLicense(request);
    }
}
