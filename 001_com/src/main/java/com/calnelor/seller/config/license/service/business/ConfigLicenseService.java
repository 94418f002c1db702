/*
 * Declares the license operations the controller delegates to: acquiring a license, sending one,
 * and looking up an activation code by uns. getActiveCode returns a proxy-layer response type
 * rather than an Ms client model, so the caller must map it itself.
 */
package com.calnelor.seller.config.license.service.business;

import com.calnelor.seller.config.client.model.MsAcquireLicenseResponse;
import com.calnelor.seller.config.client.model.MsConfigAcquireLicenseRequest;
import com.calnelor.seller.config.client.model.MsConfigSendLicenseRequest;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.proxy.model.device.RestGetActiveResponse;

public interface ConfigLicenseService {

    MsAcquireLicenseResponse acquireLicense(MsConfigAcquireLicenseRequest request);

    MsResponse sendLicense(MsConfigSendLicenseRequest request);

    RestGetActiveResponse getActiveCode(String uns);
}
