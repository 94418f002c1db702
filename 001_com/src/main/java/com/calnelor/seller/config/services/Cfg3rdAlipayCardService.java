/*
 * Reads and inserts the Alipay card record linked to a company tax number, delegating each call
 * straight to Cfg3rdAlipayCardDao.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.repository.dao.Cfg3rdAlipayCardDao;
import com.calnelor.seller.config.repository.model.Cfg3rdAlipayCardEntity;
import com.calnelor.seller.config.repository.model.Cfg3rdAlipayCardExample;

import org.springframework.stereotype.Service;

@Service
public class Cfg3rdAlipayCardService {
    /**
     * Matches on tax number only, with no deleted-flag condition, and returns the single row that
     * selectOneByExample yields.
     */
    public Cfg3rdAlipayCardEntity getByTaxNo(String companyTaxNo) {
        Cfg3rdAlipayCardExample example = new Cfg3rdAlipayCardExample();
        example.createCriteria().andCompanyTaxNoEqualTo(companyTaxNo);
        return cfg3rdAlipayCardDao.selectOneByExample(example);
    }

    public void insert(Cfg3rdAlipayCardEntity cfg3rdAlipayCardEntity) {
        cfg3rdAlipayCardDao.insert(cfg3rdAlipayCardEntity);
    }

    private final Cfg3rdAlipayCardDao cfg3rdAlipayCardDao;

    public Cfg3rdAlipayCardService(final Cfg3rdAlipayCardDao cfg3rdAlipayCardDao) {
        this.cfg3rdAlipayCardDao = cfg3rdAlipayCardDao;
    }
}
