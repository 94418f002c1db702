/*
 * Serves the query for invoice user and person configuration. It forces the request's config type
 * to the invoice user config type and its status to normal, then wraps the effective configuration
 * from the shared config service in a success response.
 */
package com.calnelor.seller.config.bizconfig.controller;

import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.InvoiceMemberConfigApi;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsConfigPageDTO;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class InvoiceMemberConfigController implements InvoiceMemberConfigApi {


    @Autowired
    private ConfigBizConfigService configBizConfigService;
    @Override
    public MsConfigResponse queryEffectiveInvoiceMemberRule(@ApiParam("查询用户票面人员配置") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        msConfigQueryRequest.setConfigType(ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType()); // 票面用户人员配置规则
        // The status is overwritten along with the type, so only normal-status rules can come
        // back.
        msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
        // With no check or catch here, a service exception propagates out of the method rather
        // than producing a failure code.
        MsConfigPageDTO msConfigPageDTO = configBizConfigService.queryEffectiveConfig(msConfigQueryRequest);
        MsConfigResponse msConfigResponse = new MsConfigResponse();
        // OK is set for any page the service returns, including an empty one.
        msConfigResponse.setCode(Response.OK);
        msConfigResponse.setResult(msConfigPageDTO);

        return msConfigResponse;
    }
}
