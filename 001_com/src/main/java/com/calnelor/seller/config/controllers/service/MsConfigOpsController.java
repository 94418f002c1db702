/*
 * Exposes one GET endpoint that runs the service-side update of seller and purchaser control
 * settings and then answers with a fixed success message.
 */
package com.calnelor.seller.config.controllers.service;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.services.ConfigOpsService;
import com.calnelor.xplatframework.model.Response;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;

@Slf4j
@MSApiV1SellerConfig
@RequiredArgsConstructor
public class MsConfigOpsController {

    private final ConfigOpsService configOpsService;

    /**
     * @Description: 更新销方与购方的控制配置
     * @return com.calnelor.xplatframework.model.Response
     */
    @GetMapping("/config-ops/updateSellerAndPurchaserControl")
    public Response updateSellerAndPurchaserControl(String appId){
        // The update runs before the reply is built, so any exception from the service propagates
        // and the success response below is never returned.
        configOpsService.updateSellerAndPurchaserControl();
        return Response.ok("处理成功");
    }


}
