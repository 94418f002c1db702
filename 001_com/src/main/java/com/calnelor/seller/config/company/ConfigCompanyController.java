/*
 * Exposes the company configuration API by implementing ConfigCompanyApi and passing each request
 * body unchanged to ConfigCompanyService, which does all lookups, inserts and response building.
 */
package com.calnelor.seller.config.company;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigCompanyApi;
import com.calnelor.seller.config.client.model.AddCompanyRequest;
import com.calnelor.seller.config.client.model.ConfigCompanyQueryRequest;
import com.calnelor.seller.config.client.model.ConfigCompanyQueryResponse;
import com.calnelor.xplatframework.model.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class ConfigCompanyController implements ConfigCompanyApi {


    @Autowired
    ConfigCompanyService configCompanyService;

    @Override
    public Response addCompany(@RequestBody AddCompanyRequest request) {
        // Returns a success response even when a company with the same tax number, group and name
        // already exists, because the service then skips the insert.
        return configCompanyService.addCompany(request);
    }
    @Override
    public ConfigCompanyQueryResponse queryConfigCompany(@RequestBody ConfigCompanyQueryRequest request) {
        return configCompanyService.queryConfigCompany(request);
    }
}
