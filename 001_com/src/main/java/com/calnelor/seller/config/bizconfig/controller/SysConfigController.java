/*
 * Serves the system-rule query of the seller-config API by forcing the incoming query to the
 * system config type and normal status, passing it to the shared config service, and wrapping the
 * returned page in an OK response.
 */
package com.calnelor.seller.config.bizconfig.controller;

import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.SysInfoConfigApi;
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
public class SysConfigController implements SysInfoConfigApi {
    @Autowired
    private ConfigBizConfigService configBizConfigService;

    @Override
    public MsConfigResponse queryEffectiveSysRule(@ApiParam(value = "系统配置项") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        // Type and status are overwritten, so whatever the caller sent in these two fields is
        // ignored and only normal system-type rules are looked up.
        msConfigQueryRequest.setConfigType(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType());
        msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
        MsConfigPageDTO msConfigPageDTO = configBizConfigService.queryEffectiveConfig(msConfigQueryRequest);
        MsConfigResponse msConfigResponse = new MsConfigResponse();
        // The code is OK whenever this line is reached; an exception from the service propagates
        // rather than becoming a failed response.
        msConfigResponse.setCode(Response.OK);
        msConfigResponse.setResult(msConfigPageDTO);
        return msConfigResponse;
    }
}
