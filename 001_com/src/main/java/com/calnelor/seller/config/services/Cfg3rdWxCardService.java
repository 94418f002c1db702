/*
 * Reads and inserts the WeChat card record tied to an organization id, delegating each call
 * straight to Cfg3rdWxCardDao.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.repository.dao.Cfg3rdWxCardDao;
import com.calnelor.seller.config.repository.model.Cfg3rdWxCardEntity;
import com.calnelor.seller.config.repository.model.Cfg3rdWxCardExample;

import org.springframework.stereotype.Service;

@Service
public class Cfg3rdWxCardService {
    /**
     * Matches on sysOrgId alone, with no deleted-flag condition.
     */
    public Cfg3rdWxCardEntity getByOrgId(Long orgId) {
        Cfg3rdWxCardExample example = new Cfg3rdWxCardExample();
        example.createCriteria().andSysOrgIdEqualTo(orgId);
        return cfg3rdWxCardDao.selectOneByExample(example);
    }

    public void insert(Cfg3rdWxCardEntity cfg3rdWxCardEntity) {
        cfg3rdWxCardDao.insert(cfg3rdWxCardEntity);
    }

    private final Cfg3rdWxCardDao cfg3rdWxCardDao;

    public Cfg3rdWxCardService(final Cfg3rdWxCardDao cfg3rdWxCardDao) {
        this.cfg3rdWxCardDao = cfg3rdWxCardDao;
    }
}
