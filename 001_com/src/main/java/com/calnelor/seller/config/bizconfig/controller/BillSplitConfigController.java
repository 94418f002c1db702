/*
 * Serves the bill split and merge rule query. It rejects a request with no invoice types, forces
 * the config type to the merge rule type and the status to normal, and then asks the shared config
 * service for the effective configuration. Every outcome comes back inside the response object
 * instead of being thrown, and a service failure's message is copied into it.
 */
package com.calnelor.seller.config.bizconfig.controller;

import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.BillSplitConfigApi;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsConfigPageDTO;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigResponse;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class BillSplitConfigController implements BillSplitConfigApi {

    private final static Logger logger = LoggerFactory.getLogger(BillSplitConfigController.class);

    @Autowired
    private ConfigBizConfigService configBizConfigService;

    @Override
    public MsConfigResponse queryEffectiveBillSplitRule(@ApiParam("查询单据拆合规则") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        MsConfigResponse msConfigResponse = new MsConfigResponse();
        List<String> invoiceTypeList = msConfigQueryRequest.getInvoiceType();

        // A null or empty invoice type list ends the call with a failure code before the service
        // is reached, and the request is left unchanged.
        if (CollectionUtils.isEmpty(invoiceTypeList)) {
            msConfigResponse.setCode(Response.Fail);
            msConfigResponse.setMessage("发票类型传递有误.");
            return msConfigResponse;
        }

        // The caller's config type and status are overwritten, so this endpoint only returns
        // normal-status merge rules whatever the body held.
        msConfigQueryRequest.setConfigType(ConfigTypeEnum.MERGE_CONFIG_TYPE.getConfigType()); // 单据拆合规则
        msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
        try {
            MsConfigPageDTO msConfigPageDTO = configBizConfigService.queryEffectiveConfig(msConfigQueryRequest);
            msConfigResponse.setCode(Response.OK);
            msConfigResponse.setResult(msConfigPageDTO);
        } catch (Exception e) {
            // Any exception is logged at info level with only its message, and that same message
            // becomes the response message next to a failure code.
            logger.info("BillSplitConfigController-configBizConfigService-queryEffectiveConfig-exception:{}",e.getMessage());
            msConfigResponse.setCode(Response.Fail);
            msConfigResponse.setMessage(e.getMessage());
        }
        return msConfigResponse;
    }
}
