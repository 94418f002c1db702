/*
 * Serves the platform-adaptor configuration query. The request goes to the adaptor service,
 * request and response are both logged as JSON, and the service's response is returned unchanged.
 */
package com.calnelor.seller.config.controllers.service;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigPlatformAdaptorApi;
import com.calnelor.seller.config.client.model.MsConfigPlatformAdaptorRequest;
import com.calnelor.seller.config.client.model.MsPlatformAdaptorResponse;
import com.calnelor.seller.config.services.ConfigPlatformAdaptorService;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatsecurity.base.BaseMicroController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 适配器配置相关接口
 */
@MSApiV1SellerConfig
public class MsConfigPlatformAdaptorController extends BaseMicroController implements ConfigPlatformAdaptorApi {

    @Autowired
    private ConfigPlatformAdaptorService configPlatformAdaptorService;

    @Override
    public Response<MsPlatformAdaptorResponse> queryPlatformAdaptorConfig(@RequestBody MsConfigPlatformAdaptorRequest request) {
        Response<MsPlatformAdaptorResponse> response = configPlatformAdaptorService.queryPlatformAdaptorConfig(request);
        // Logging comes after the service call, so a call that throws leaves no log line here.
        // Both objects are serialized with fastjson on every request, including failed responses.
        logger.info("queryPlatformAdaptorConfig request:{},response:{}",
                JSON.toJSONString(request), JSON.toJSONString(response));
        return response;
    }
}
