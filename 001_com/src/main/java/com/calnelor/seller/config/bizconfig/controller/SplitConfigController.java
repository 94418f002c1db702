/*
 * Serves the invoice split-rule and rule-matching endpoints. queryEffectiveSplitRule forces the
 * split config type and normal status and returns the effective page. queryAllSysConfig and
 * getOptimalMatchConfig first validate the requested config type through ConfigTypeEnum and then
 * call a ConfigBizConfigService method. Every handler here sets the status to normal before
 * calling the service. An invalid type gives a Fail response with a message.
 */
package com.calnelor.seller.config.bizconfig.controller;

import com.calnelor.seller.config.bizconfig.service.ConfigBizConfigService;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.InvoiceSplitConfigApi;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsConfigPageDTO;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.util.StringUtil;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class SplitConfigController implements InvoiceSplitConfigApi {

    private static final Logger logger = LoggerFactory.getLogger(SplitConfigController.class);

    @Autowired
    private ConfigBizConfigService configBizConfigService;

    @Override
    public MsConfigResponse queryEffectiveSplitRule(@ApiParam(value = "查询拆票规则") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {

        // Overwrites the caller's type and status on the request object itself, so only normal
        // split rules are queried.
        msConfigQueryRequest.setConfigType(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType());
        msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
        logger.info("拆票规则请求 msConfigQueryRequest========={}",JsonUtils.writeObjectToFastJson(msConfigQueryRequest));

        MsConfigPageDTO msConfigPageDTO = configBizConfigService.queryEffectiveConfig(msConfigQueryRequest);

        logger.info("拆票规则响应 msConfigPageDTO========={}",JsonUtils.writeObjectToFastJson(msConfigPageDTO));
        //封成ms返回对象
        MsConfigResponse msConfigResponse = new MsConfigResponse();
        msConfigResponse.setCode(Response.OK);
        msConfigResponse.setResult(msConfigPageDTO);

        return msConfigResponse;
    }

    /**
     * Looks up matched configs through getOriginalMatchedCfgs. Only the code and the result are
     * copied into the reply, so any message from the service is dropped.
     */
    @Override
    public MsResponse queryAllSysConfig(@ApiParam(value = "查询匹配全部配置规则") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        if (logger.isInfoEnabled()) {
            logger.info("@queryAllSysConfig invoiceTypeList====>{}", String.valueOf(msConfigQueryRequest.getInvoiceType()));
        }

        MsResponse msResponse;
        msResponse = new MsResponse();

        // 判断字段存不存在
        ConfigTypeEnum configTypeEnum = ConfigTypeEnum.getConfigTypeByValue(msConfigQueryRequest.getConfigType());
        // A type is accepted only when ConfigTypeEnum resolves it and its value is non-zero. An
        // unknown type or a zero type falls to the Fail branch.
        if (null != configTypeEnum && configTypeEnum.getConfigType() != 0) {
            // The status is forced to normal, whatever the caller sent.
            msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
            // 关联规则查找
            Response response= configBizConfigService.getOriginalMatchedCfgs(msConfigQueryRequest);
            msResponse.setCode(response.getCode());
            msResponse.setResult(response.getResult());
            logger.info("@queryAllSysConfig msResponse====>{}", JsonUtils.writeObjectToFastJson(msResponse));
        } else {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage("规则配置类型有误.");
        }
        return msResponse;
    }

    /**
     * Chooses the matching method from the request's apiVersion, after the same type check as
     * queryAllSysConfig.
     */
    @Override
    public MsResponse getOptimalMatchConfig(@ApiParam(value = "查询匹配最优配置规则") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        if (logger.isInfoEnabled()) {
            logger.info("@getOptimalMatchConfig invoiceTypeList====> " + msConfigQueryRequest.getInvoiceType());
        }

        MsResponse msResponse;
        msResponse = new MsResponse();

        // 判断字段存不存在
        ConfigTypeEnum configTypeEnum = ConfigTypeEnum.getConfigTypeByValue(msConfigQueryRequest.getConfigType());
        if (null != configTypeEnum && configTypeEnum.getConfigType() != 0) {
            msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
            Response response;
            Integer apiVersion = msConfigQueryRequest.getApiVersion();

            // 默认为获取关联规则版本
            if (null == apiVersion) {
                // For example, a request without apiVersion runs getOptimalMatchConfigWithAttr,
                // the same method used for version 3 and for any unlisted version such as 0 or 6.
                apiVersion = 3;
            }

            response = null;
            logger.info("getOptimalMatchConfig msConfigQueryRequest {}", StringUtil.describeBean(msConfigQueryRequest));

            // Versions 1 to 5 each map to one service method, and the default branch repeats
            // version 3. The null set just above is therefore always replaced before response is
            // used.
            switch (apiVersion) {
                case 1:
                    response = configBizConfigService.getOptimalMatchConfig(msConfigQueryRequest);
                    break;
                case 2:
                    response = configBizConfigService.getOriginalCfgs(msConfigQueryRequest);
                    break;
                case 3:
                    response = configBizConfigService.getOptimalMatchConfigWithAttr(msConfigQueryRequest);
                    break;
                case 4:
                    response = configBizConfigService.getOptimalMatchConfigNullable(msConfigQueryRequest);
                    break;
                case 5:
                    response = configBizConfigService.getOptimalMatchConfigWithAttrOfEmail(msConfigQueryRequest);
                    break;
                default:
                    response = configBizConfigService.getOptimalMatchConfigWithAttr(msConfigQueryRequest);
            }

            // As in queryAllSysConfig, only the code and the result are copied, and the service's
            // message is not carried over.
            msResponse.setCode(response.getCode());
            msResponse.setResult(response.getResult());
            logger.info("getOptimalMatchConfig response {}", StringUtil.describeBean(response.getResult()));

        } else {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage("规则配置类型有误.");
        }
        return msResponse;
    }
}
