/*
 * Reads mail rules for given config ids through the example criteria of CfgConfigMailRuleDao.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.repository.dao.CfgConfigMailRuleDao;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleExample;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ConfigMailRuleDataServiceImpl implements ConfigMailRuleDataService {

    private static final Logger log = LoggerFactory.getLogger(ConfigMailRuleDataServiceImpl.class);

    private final CfgConfigMailRuleDao cfgConfigMailRuleDao;

    public ConfigMailRuleDataServiceImpl(final CfgConfigMailRuleDao cfgConfigMailRuleDao) {
        this.cfgConfigMailRuleDao = cfgConfigMailRuleDao;
    }

    @Override
    public List<CfgConfigMailRuleEntity> queryByConfigIdList(List<Long> configIdList) {
        CfgConfigMailRuleExample example = new CfgConfigMailRuleExample();
        // Only rules with status 1 are returned; a config id with no such rule simply adds no
        // rows.
        example.createCriteria().andConfigIdIn(configIdList).andStatusEqualTo(1);
        return cfgConfigMailRuleDao.selectByExample(example);
    }
}
