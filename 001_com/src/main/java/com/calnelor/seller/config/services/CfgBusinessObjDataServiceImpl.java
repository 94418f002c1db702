/*
 * Builds example/criteria queries over three tables: business objects, their metadata and metadata
 * extensions. Each query runs through the matching injected DAO. Every method creates a fresh
 * example and lets the caller's Consumer fill its criteria. Some methods then add paging or
 * ordering before selecting. No state is kept between calls beyond the three DAOs.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.repository.dao.CfgBusinessObjDao;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjMetadataDao;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjMetadataExtDao;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjExample;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExample;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtExample;

import java.util.List;
import java.util.function.Consumer;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Lombok generates a constructor over the three final DAO fields, which Spring uses to inject
 * them.
 */
@AllArgsConstructor
@Service
public class CfgBusinessObjDataServiceImpl implements CfgBusinessObjDataService {

    private final CfgBusinessObjDao cfgBusinessObjDao;

    private final CfgBusinessObjMetadataDao cfgBusinessObjMetadataDao;

    private final CfgBusinessObjMetadataExtDao cfgBusinessObjMetadataExtDao;

    /**
     * pageNo counts from 1. For example, pageNo 3 with pageSize 20 gives limit 20 and offset (3 -
     * 1) * 20 = 40, so rows 41 to 60 of the filtered result come back. No ordering is set here, so
     * which rows fall on a page depends on the order the store returns them in.
     */
    @Override
    public List<CfgBusinessObjEntity> queryByConditionPage(Consumer<CfgBusinessObjExample.Criteria> condition,
                                                           int pageNo, int pageSize) {
        CfgBusinessObjExample example = new CfgBusinessObjExample();
        CfgBusinessObjExample.Criteria criteria = example.createCriteria();
        // The caller's conditions must be in place before limit and offset are set on the same
        // example.
        condition.accept(criteria);

        example.setLimit(pageSize);
        example.setOffset((pageNo - 1) * pageSize);
        return cfgBusinessObjDao.selectByExample(example);
    }

    /**
     * The order clause is applied only when it has non-whitespace text, so null, empty or blank
     * input leaves the result unordered. The string is passed through as given and must be valid
     * for the underlying query.
     */
    @Override
    public List<CfgBusinessObjMetadataEntity> queryMetadataByConditionWithSort(Consumer<CfgBusinessObjMetadataExample.Criteria> condition,
                                                                               String orderByClause) {
        CfgBusinessObjMetadataExample example = new CfgBusinessObjMetadataExample();
        CfgBusinessObjMetadataExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);

        if (StringUtils.isNotBlank(orderByClause)) {
            example.setOrderByClause(orderByClause);
        }
        return cfgBusinessObjMetadataDao.selectByExample(example);
    }

    /**
     * Same pattern against the metadata extension table, with no paging or sorting.
     */
    @Override
    public List<CfgBusinessObjMetadataExtEntity> queryMetadataExtByCondition(Consumer<CfgBusinessObjMetadataExtExample.Criteria> condition) {
        CfgBusinessObjMetadataExtExample example = new CfgBusinessObjMetadataExtExample();
        CfgBusinessObjMetadataExtExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        return cfgBusinessObjMetadataExtDao.selectByExample(example);
    }

    /**
     * Unpaged form of queryByConditionPage: every matching business object comes back in one list.
     */
    @Override
    public List<CfgBusinessObjEntity> queryByCondition(Consumer<CfgBusinessObjExample.Criteria> condition) {
        CfgBusinessObjExample example = new CfgBusinessObjExample();
        CfgBusinessObjExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        return cfgBusinessObjDao.selectByExample(example);
    }

    /**
     * Returns whatever selectOneByExample on the business object DAO yields for the caller's
     * conditions; handling of zero or several matches is left to that DAO.
     */
    @Override
    public CfgBusinessObjEntity queryOneByCondition(Consumer<CfgBusinessObjExample.Criteria> condition) {
        CfgBusinessObjExample example = new CfgBusinessObjExample();
        CfgBusinessObjExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        return cfgBusinessObjDao.selectOneByExample(example);
    }
}
