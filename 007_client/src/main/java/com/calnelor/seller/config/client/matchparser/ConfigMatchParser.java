/*
 * Contract for picking, from a list of candidate configurations, the one that matches a query
 * condition. configMatch and splitConfigRuleMatch return a rule built with the supplied
 * ConfigParser, while the getBestMatchConfig variants return the chosen raw configuration.
 */
package com.calnelor.seller.config.client.matchparser;

import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.parse.BaseRuleBean;
import com.calnelor.seller.config.client.parse.ConfigParser;

import java.util.List;

/**
 * 配置匹配解析接口
 */
public interface ConfigMatchParser {

    /**
     * 获取能匹配发票的配置
     *
     * @param msConfigBeanList 候选配置
     * @param queryCondition   请求
     * @return 匹配的配置子规则
     */
    BaseRuleBean configMatch(List<MsConfigBean> msConfigBeanList, MsConfigBean queryCondition, ConfigParser parser);

    /**
     * 查询是否命中单张细分规则
     *
     * @param ruleQueryCondition 查询条件
     */
    BaseRuleBean splitConfigRuleMatch(List<MsConfigBean> msConfigBeanList, MsConfigBean ruleQueryCondition, ConfigParser parser);

    /**
     * Takes no parser, so the result is an MsConfigBean rather than a parsed rule.
     */
    MsConfigBean getBestMatchConfig(List<MsConfigBean> msConfigBeanList, MsConfigBean queryCondition);

    MsConfigBean getBestMatchConfigMulti(List<MsConfigBean> msConfigBeanList, MsConfigBean queryCondition);
}
