/*
 * Reads and updates pre-invoice issue retry rows through MyBatis example queries, and inserts them
 * in batches. Callers supply a Consumer that fills in the Criteria, and each method then appends
 * an optional seller group filter before calling the generated DAO's selectByExample or
 * updateByExampleSelective. updateById runs in its own new transaction and delegates to
 * updateByCondition, so the id filter and the group filter are built the same way. Batch inserts
 * go through the extended DAO instead of the generated one.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceIssueRetryDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceIssueRetryExtDao;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceIssueRetryEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceIssueRetryExample;
import com.calnelor.seller.invoice.service.preinvoice.IssueRetryDataService;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class IssueRetryDataServiceImpl implements IssueRetryDataService {

    private static final Logger log = LoggerFactory.getLogger(IssueRetryDataServiceImpl.class);

    private final InvSellerPreInvoiceIssueRetryDao invSellerPreInvoiceIssueRetryDao;

    private final InvSellerPreInvoiceIssueRetryExtDao invSellerPreInvoiceIssueRetryExtDao;


    public IssueRetryDataServiceImpl(final InvSellerPreInvoiceIssueRetryDao invSellerPreInvoiceIssueRetryDao, final InvSellerPreInvoiceIssueRetryExtDao invSellerPreInvoiceIssueRetryExtDao) {
        this.invSellerPreInvoiceIssueRetryDao = invSellerPreInvoiceIssueRetryDao;
        this.invSellerPreInvoiceIssueRetryExtDao = invSellerPreInvoiceIssueRetryExtDao;
    }

    @Override
    public List<InvSellerPreInvoiceIssueRetryEntity> queryByCondition(Consumer<InvSellerPreInvoiceIssueRetryExample.Criteria> condition, Long sellerGroupId) {
        // Passing null as the order clause means no ORDER BY is set, so row order is left to the
        // database.
        return queryByConditionWithSort(condition, null, sellerGroupId);
    }

    @Override
    public List<InvSellerPreInvoiceIssueRetryEntity> queryByConditionWithSort(Consumer<InvSellerPreInvoiceIssueRetryExample.Criteria> condition,
                                                                              String orderByClause, Long sellerGroupId) {
        InvSellerPreInvoiceIssueRetryExample example = new InvSellerPreInvoiceIssueRetryExample();
        InvSellerPreInvoiceIssueRetryExample.Criteria criteria = example.createCriteria();
        // The caller's conditions go into the same Criteria as the group filter, so they are ANDed
        // together; a null sellerGroupId leaves the query unrestricted by group.
        condition.accept(criteria);
        if (Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        // Null or blank clauses are skipped, so an empty ORDER BY is never set.
        if (StringUtils.isNotBlank(orderByClause)) {
            example.setOrderByClause(orderByClause);
        }
        return invSellerPreInvoiceIssueRetryDao.selectByExample(example);
    }

    /**
     * REQUIRES_NEW suspends any caller transaction, so this update commits or rolls back on its
     * own, and rollbackFor makes checked exceptions roll back too. A null group id becomes a null
     * list, which updateByCondition treats as no group filter.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public int updateById(InvSellerPreInvoiceIssueRetryEntity entity, Long id, Long sellerGroupId) {
        return this.updateByCondition(entity, criteria -> criteria.andIdEqualTo(id),
                null != sellerGroupId ? Collections.singletonList(sellerGroupId) : null);
    }

    @Override
    public int updateByCondition(InvSellerPreInvoiceIssueRetryEntity updateEntity, Consumer<InvSellerPreInvoiceIssueRetryExample.Criteria> condition, List<Long> sellerGroupIdList) {
        InvSellerPreInvoiceIssueRetryExample example = new InvSellerPreInvoiceIssueRetryExample();
        InvSellerPreInvoiceIssueRetryExample.Criteria criteria = example.createCriteria();
        // 设置固定查询条件
        condition.accept(criteria);
        // A null or empty list adds no group filter, so the update then matches on the caller's
        // conditions alone.
        if (CollectionUtils.isNotEmpty(sellerGroupIdList)) {
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        // The selective update writes only the non-null fields of updateEntity to each matching
        // row.
        return invSellerPreInvoiceIssueRetryDao.updateByExampleSelective(updateEntity, example);
    }

    @Override
    public int batchInsertIssueRetryEntity(List<InvSellerPreInvoiceIssueRetryEntity> issueRetryEntityList) {
        return invSellerPreInvoiceIssueRetryExtDao.batchInsertIssueRetryEntity(BatchParameter.wrap(issueRetryEntityList));
    }
}
