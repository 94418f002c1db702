/*
 * Exposes the invoice-type query of ConfigSystemApi as a controller that hands each call straight
 * to ConfigSystemService and returns its response unchanged.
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

/**
 * 系统配置管理.
 */

@MSApiV1SellerConfig
public class MsConfigSystemController extends BaseMicroController implements ConfigSystemApi {

    /**
     * Injected by Spring; the service builds the whole response, so this controller holds no logic
     * of its own.
     */
    @Autowired
    private ConfigSystemService configSystemService;

    @Override
    public MsQueryInvoiceTypeResponse queryInvoiceType(@RequestBody MsConfigQueryInvoiceTypeRequest request) {
        // The service takes no arguments, so the response never depends on the request and every
        // call yields the same code list.
        return configSystemService.queryInvoiceType();
    }
}
