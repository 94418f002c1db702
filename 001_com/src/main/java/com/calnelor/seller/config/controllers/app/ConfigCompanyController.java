/*
 * Implements ConfigCompanyApi by passing each request straight to ConfigCompanyService and
 * returning whatever the service returns. The controller adds no validation or mapping of its own.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigCompanyApi;
import com.calnelor.seller.config.client.model.AddCompanyRequest;
import com.calnelor.seller.config.client.model.ConfigCompanyQueryRequest;
import com.calnelor.seller.config.client.model.ConfigCompanyQueryResponse;
import com.calnelor.seller.config.services.ConfigCompanyService;
import com.calnelor.xplatframework.model.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class ConfigCompanyController implements ConfigCompanyApi {

    /**
     * Field injection means Spring sets this after construction. An instance created with new
     * would have it null.
     */
    @Autowired
    ConfigCompanyService configCompanyService;

    @Override
    public Response addCompany(@RequestBody AddCompanyRequest request) {
        return configCompanyService.addCompany(request);
    }

    /**
     * This method returns the service's query response object itself, not wrapped in a Response as
     * addCompany's result is.
     */
    public ConfigCompanyQueryResponse queryConfigCompany(@RequestBody ConfigCompanyQueryRequest request){
        return configCompanyService.queryConfigCompany(request);
    }
}
