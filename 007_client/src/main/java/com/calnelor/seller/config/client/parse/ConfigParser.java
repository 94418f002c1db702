/*
 * Contract that turns a list of configuration items into one rule object.
 */
package com.calnelor.seller.config.client.parse;

import com.calnelor.seller.config.client.model.MsConfigItemBean;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * @ClassName ConfigParser
 * @Description 配置解析类
 **/
@Component
public interface ConfigParser {

    /**
     * The result is typed as the shared base, so one signature serves every rule subtype.
     */
    BaseRuleBean parse(List<MsConfigItemBean> msConfigItemBeanList);

}
