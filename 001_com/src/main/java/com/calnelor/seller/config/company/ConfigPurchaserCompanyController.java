/*
 * Exposes the app-side purchaser company search by implementing ConfigPurchaserCompanyApi and
 * passing each request body to ConfigCompanyService.queryPurchaserCompany. That method merges
 * local and user-center companies, removes duplicates and returns at most 50.
 */
package com.calnelor.seller.config.company;

import com.calnelor.seller.config.app.annotation.APIV1ConfigCompany;
import com.calnelor.seller.config.app.api.ConfigPurchaserCompanyApi;
import com.calnelor.seller.config.app.model.PurchaserCompanyQueryRequest;
import com.calnelor.seller.config.app.model.PurchaserCompanyResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@APIV1ConfigCompany
public class ConfigPurchaserCompanyController implements ConfigPurchaserCompanyApi {

    @Autowired
    ConfigCompanyService configCompanyService;

    @Override
    public PurchaserCompanyResponse queryPurchaserCompany(@RequestBody PurchaserCompanyQueryRequest request) {
        return configCompanyService.queryPurchaserCompany(request);
    }
}
