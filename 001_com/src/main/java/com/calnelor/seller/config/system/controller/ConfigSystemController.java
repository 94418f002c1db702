/*
 * Exposes the invoice-type query of ConfigSystemApi by handing it to the injected
 * ConfigSystemService, and returns the service's response unchanged.
 */
package com.calnelor.seller.config.system.controller;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigSystemApi;
import com.calnelor.seller.config.client.model.MsConfigQueryInvoiceTypeRequest;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTypeResponse;
import com.calnelor.seller.config.system.service.ConfigSystemService;
import com.calnelor.xplatsecurity.base.BaseMicroController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class ConfigSystemController extends BaseMicroController implements ConfigSystemApi {

    @Autowired
    private ConfigSystemService configSystemService;

    @Override
    public MsQueryInvoiceTypeResponse queryInvoiceType(@RequestBody MsConfigQueryInvoiceTypeRequest requestBody) {
        // The request body is accepted to match the API signature but is never read here, because
        // the service call takes no arguments.
        return configSystemService.queryInvoiceType();
    }
}
