/*
 * Answers the invoice-type query by returning the system configuration service's result directly.
 */
package com.calnelor.seller.config.controllers.service;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigSystemApi;
import com.calnelor.seller.config.client.model.MsConfigQueryInvoiceTypeRequest;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTypeResponse;
import com.calnelor.seller.config.services.ConfigSystemService;
import com.calnelor.xplatsecurity.base.BaseMicroController;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@Slf4j
@MSApiV1SellerConfig
public class MsConfigSystemController extends BaseMicroController implements ConfigSystemApi {

    @Autowired
    private ConfigSystemService configSystemService;

    @Override
    public MsQueryInvoiceTypeResponse queryInvoiceType(@RequestBody MsConfigQueryInvoiceTypeRequest request) {
        // Whatever the service returns, including its code and message, reaches the caller
        // unchanged, and any exception propagates out of the controller.
        return configSystemService.queryInvoiceType();
    }
}
