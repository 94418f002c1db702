/*
 * Serves the invoice-title lookup for business rule configuration by passing the request to the
 * title service and returning its response as is.
 */
package com.calnelor.seller.config.controllers.service;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigTitleApi;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTitleRequest;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTitleResponse;
import com.calnelor.seller.config.services.ConfigTitleService;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * @description: 业务规则配置-发票抬头查询
 **/
@MSApiV1SellerConfig
public class MsConfigTitleController extends BaseAppController implements ConfigTitleApi {

    @Autowired
    private ConfigTitleService configTitleService;

    @Override
    public MsQueryInvoiceTitleResponse queryInvoiceTitle(
            @ApiParam(value = "查询业务规则配置", required = true) @RequestBody MsQueryInvoiceTitleRequest msQueryInvoiceTitleRequest) {
        // Nothing is checked here, so an empty or partial request reaches the service, which alone
        // decides the outcome and any error message.
        return configTitleService.queryInvoiceTitle(msQueryInvoiceTitleRequest);
    }
}
