package com.calnelor.seller.config.bizconfig.service;

import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;

import java.util.List;

/**
 * @Descripation 邮件规则配置服务
 */
public interface ConfigMailRuleService {
    /**
     * 取消注册的邮件
     * @param mailRuleEntityList
     * @param registerId
     */
    void cancelMailService(List<CfgConfigMailRuleEntity> mailRuleEntityList ,Long registerId );

    /**注册邮件服务
     * @param cfgConfigMailRuleEntity
     * @param registerId
     */
    void registerMailService(CfgConfigMailRuleEntity cfgConfigMailRuleEntity,Long registerId) throws Exception;
}
