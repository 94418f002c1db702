/*
 * Implements CompanyInfoApi by forwarding each company operation (query one, page list, create,
 * delete, update) to ConfigCompanyService. Each request body is passed through unchanged and the
 * service's result is returned as is. No validation, error mapping or exception handling happens
 * at this layer.
 */
package com.calnelor.seller.config.controllers.service;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.CompanyInfoApi;
import com.calnelor.seller.config.client.model.CompanyPageQueryRequest;
import com.calnelor.seller.config.client.model.ConfigCompanyQueryRequest;
import com.calnelor.seller.config.client.model.ConfigCompanyQueryResponse;
import com.calnelor.seller.config.client.model.CreateCompanyInfoRequest;
import com.calnelor.seller.config.client.model.DeleteCompanyInfoRequest;
import com.calnelor.seller.config.client.model.UpdateCompanyInfoRequest;
import com.calnelor.seller.config.services.ConfigCompanyService;
import com.calnelor.xplatframework.model.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class CompanyInfoController implements CompanyInfoApi {

    @Autowired
    ConfigCompanyService configCompanyService;

	/**
	 * The only handler here that returns the service's typed query response; the other four return
	 * the generic Response built by the service.
	 */
	@Override
	public ConfigCompanyQueryResponse queryConfigCompany(@RequestBody ConfigCompanyQueryRequest confTaxManagerRequest) {
		return configCompanyService.queryCompanyInfo(confTaxManagerRequest);
	}

    @Override
    public Response queryCompanyList(@RequestBody CompanyPageQueryRequest request) {
        return configCompanyService.queryCompanyList(request);
    }

    @Override
    public Response createCompanyInfo(@RequestBody CreateCompanyInfoRequest request) {
        return configCompanyService.createCompanyInfo(request);
    }

    @Override
    public Response deleteCompanyInfo(@RequestBody DeleteCompanyInfoRequest request) {
        return configCompanyService.deleteCompanyInfo(request);
    }

    @Override
    public Response updateCompanyInfo(@RequestBody UpdateCompanyInfoRequest request) {
        return configCompanyService.updateCompanyInfo(request);
    }
}
