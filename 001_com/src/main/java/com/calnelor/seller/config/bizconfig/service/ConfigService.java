package com.calnelor.seller.config.bizconfig.service;

import com.calnelor.seller.config.client.model.ConfigCompanyNameRequest;
import com.calnelor.seller.config.client.model.ConfigOperatorRequest;
import com.calnelor.seller.config.client.model.ConfigTtitleRequest;
import com.calnelor.xplatframework.model.Response;

/**
 * @Descripation 结算配置服务
 */
public interface ConfigService {
    /**
     * 结算负责人变更服务
     * @param configOperatorRequest
     * @return
     */
    Response updateConfigOperator(ConfigOperatorRequest configOperatorRequest);


    /**
     * 开票抬头变更服务
     * @param configTtitleRequest
     * @return
     */
    Response updateConfigTtitle(ConfigTtitleRequest configTtitleRequest);

    /**
     * 公司名称变更服务
     * @param configCompanyNameRequest
     * @return
     */
    Response updateConfigCompanyName(ConfigCompanyNameRequest configCompanyNameRequest);
}
