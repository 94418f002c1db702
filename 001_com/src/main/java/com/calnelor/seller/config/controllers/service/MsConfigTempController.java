/*
 * Saves a temporary rule configuration. The request must carry at least one config item; it is
 * then passed to the business config service, whose returned Long id becomes the response result.
 * The response starts as a failure and switches to success only when that service call completes
 * without throwing, so service errors are reported in the response rather than thrown.
 */
package com.calnelor.seller.config.controllers.service;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.TempConfigApi;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.client.model.MsTmpConfigAddRequest;
import com.calnelor.seller.config.client.model.MsTmpConfigResponse;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class MsConfigTempController implements TempConfigApi {

    private static final Logger logger = LoggerFactory.getLogger(MsConfigTempController.class);

    private ConfigBizConfigService configBizConfigService;

    @Autowired
    public MsConfigTempController(ConfigBizConfigService configBizConfigService) {
        this.configBizConfigService = configBizConfigService;
    }

    @Override
    public MsTmpConfigResponse saveTmpConfigRule(@ApiParam("临时规则保存") @RequestBody MsTmpConfigAddRequest tmpConfigAddRequest) {
        MsTmpConfigResponse msTmpConfigResponse = new MsTmpConfigResponse();
        // Defaulting to Fail means the empty-list exit below only needs to set a message.
        msTmpConfigResponse.setCode(Response.Fail);
        List<MsConfigItemTempBean> msConfigItemTempBeanList = tmpConfigAddRequest.getEntityList();
        // Null and empty item lists are both rejected here, before any service call.
        if (CollectionUtils.isEmpty(msConfigItemTempBeanList)) {
            msTmpConfigResponse.setMessage("保存临时规则配置项不能为空.");
            return msTmpConfigResponse;
        }
        try {
            Long id = configBizConfigService.queryTempConfigItemList(tmpConfigAddRequest);
            msTmpConfigResponse.setCode(Response.OK);
            msTmpConfigResponse.setResult(id);
        } catch (Exception e) {
            logger.error("出现异常",e);
            msTmpConfigResponse.setCode(Response.Fail);
            msTmpConfigResponse.setMessage(e.getMessage());
        }

        return msTmpConfigResponse;
    }
}
