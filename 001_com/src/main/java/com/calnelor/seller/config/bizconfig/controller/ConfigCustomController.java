/*
 * Exposes the custom business configuration endpoints. The self-config lookup hands the request
 * body straight to the config business service and returns the response that service builds.
 */
package com.calnelor.seller.config.bizconfig.controller;

import com.calnelor.seller.config.bizconfig.service.ConfigBizConfigService;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigCustomApi;
import com.calnelor.seller.config.client.model.ConfigApiModel;
import com.calnelor.seller.config.client.model.MetaBusinessExtResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 业务配置自定义
 */
@MSApiV1SellerConfig
public class ConfigCustomController implements ConfigCustomApi {

    @Autowired
    private ConfigBizConfigService configBizConfigService;

    @Override
    public Response getSelfConfig(@ApiParam(value = "查询自定义条件请求", required = true) @RequestBody ConfigApiModel request){
        // Nothing is checked or adapted here, so the service alone decides the code, message and
        // result of the reply.
        return configBizConfigService.getSelfConfig(request);
    }

    @Override
    public MetaBusinessExtResponse queryMetaBusinessByAll(@ApiParam(value = "查询自定义条件请求", required = true) @RequestBody ConfigApiModel request){
        return null;
    }
}
