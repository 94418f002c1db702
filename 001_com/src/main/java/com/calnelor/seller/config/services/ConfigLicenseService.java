/*
 * Declares license operations: acquiring a license, which yields a result plus code and message;
 * sending one, which yields code and message; and looking up an active code.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.MsAcquireLicenseResponse;
import com.calnelor.seller.config.client.model.MsConfigAcquireLicenseRequest;
import com.calnelor.seller.config.client.model.MsConfigSendLicenseRequest;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.models.RestGetActiveResponse;

public interface ConfigLicenseService {

    MsAcquireLicenseResponse acquireLicense(MsConfigAcquireLicenseRequest request);

    MsResponse sendLicense(MsConfigSendLicenseRequest request);

    RestGetActiveResponse getActiveCode(final String safeCode);
}
