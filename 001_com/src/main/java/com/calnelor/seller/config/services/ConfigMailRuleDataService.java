/*
 * Declares fetching the mail rules that belong to a list of config ids.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;

import java.util.List;

public interface ConfigMailRuleDataService {

    List<CfgConfigMailRuleEntity> queryByConfigIdList(List<Long> configIdList);
}
