/*
 * Implements SellerInvoiceRelationDataService over back-fill relation records. Single-table
 * example queries and updates go through InvSellerInvoiceBackFillRelationDao, and batch writes go
 * through the extension DAO. The reads and the single-row update add a seller group id condition,
 * so each call touches only rows of that group. The batch methods pass lists straight through
 * without that filter.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.constant.enums.BackFillRelationStatus;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceBackFillRelationDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceBackFillRelationDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationExample;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.StringUtils;

import io.vavr.Tuple2;

import java.util.List;
import java.util.function.Consumer;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class SellerInvoiceRelationDataServiceImpl implements SellerInvoiceRelationDataService {

    private final InvSellerInvoiceBackFillRelationDao invSellerInvoiceBackFillRelationDao;
    private final InvSellerInvoiceBackFillRelationDaoExt invSellerInvoiceBackFillRelationDaoExt;

    public SellerInvoiceRelationDataServiceImpl(InvSellerInvoiceBackFillRelationDao invSellerInvoiceBackFillRelationDao, InvSellerInvoiceBackFillRelationDaoExt invSellerInvoiceBackFillRelationDaoExt) {
        this.invSellerInvoiceBackFillRelationDao = invSellerInvoiceBackFillRelationDao;
        this.invSellerInvoiceBackFillRelationDaoExt = invSellerInvoiceBackFillRelationDaoExt;
    }

    /**
     * The caller's consumer fills the criteria first, and the group condition is added afterward,
     * so it always applies on top of whatever the caller set.
     */
    @Override
    public List<InvSellerInvoiceBackFillRelationEntity> queryByCondition(Consumer<InvSellerInvoiceBackFillRelationExample.Criteria> condition,
                                                                         Long sellerGroupId) {
        InvSellerInvoiceBackFillRelationExample example = new InvSellerInvoiceBackFillRelationExample();
        InvSellerInvoiceBackFillRelationExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        criteria.andSellerGroupIdEqualTo(sellerGroupId);
        return invSellerInvoiceBackFillRelationDao.selectByExample(example);
    }

    /**
     * updateByExampleSelective writes only the non-null fields of updateEntity. It returns the
     * affected row count, which is 0 when the id does not belong to the given group.
     */
    @Override
    public int updateById(InvSellerInvoiceBackFillRelationEntity updateEntity, Long id, Long sellerGroupId) {
        InvSellerInvoiceBackFillRelationExample example = new InvSellerInvoiceBackFillRelationExample();
        example.createCriteria()
                .andIdEqualTo(id)
                .andSellerGroupIdEqualTo(sellerGroupId);
        return invSellerInvoiceBackFillRelationDao.updateByExampleSelective(updateEntity, example);
    }

    @Override
    public int batchInsert(List<InvSellerInvoiceBackFillRelationEntity> list) {
        // Rows are inserted as given, with no group check here.
        return invSellerInvoiceBackFillRelationDaoExt.batchInsert(BatchParameter.wrap(list));
    }

    @Override
    public int batchUpdate(List<InvSellerInvoiceBackFillRelationEntity> list) {
        return invSellerInvoiceBackFillRelationDaoExt.batchUpdatePartialField(list);
    }

    @Override
    public List<InvSellerInvoiceBackFillRelationEntity> queryBackFillRelationByInvoiceNoCodeList(List<Tuple2<String, String>> invoiceNoCodeTupleList,
                                                                                                 Long sellerGroupId) {
        // A null or empty list returns a new empty list without querying, which also avoids
        // running a query with no criteria.
        if (CollectionUtils.isEmpty(invoiceNoCodeTupleList)) {
            return Lists.newArrayList();
        }
        InvSellerInvoiceBackFillRelationExample example = new InvSellerInvoiceBackFillRelationExample();
        // Each tuple becomes its own OR-ed criteria group through example.or(). For example,
        // [("001","C1"),("002","")] matches (no=001 AND code=C1 AND group AND not deleted) OR
        // (no=002 AND group AND not deleted).
        invoiceNoCodeTupleList.forEach(r -> {
            InvSellerInvoiceBackFillRelationExample.Criteria criteria = example.or();
            criteria.andInvoiceNoEqualTo(r._1);
            if (StringUtils.isNotBlank(r._2)) {
                criteria.andInvoiceCodeEqualTo(r._2);
            }
            criteria.andSellerGroupIdEqualTo(sellerGroupId).andStatusNotEqualTo(BackFillRelationStatus.DELETED.getValue());
        });
        return invSellerInvoiceBackFillRelationDao.selectByExample(example);
    }

    @Override
    public InvSellerInvoiceBackFillRelationEntity queryById(Long id, Long sellerGroupId) {
        InvSellerInvoiceBackFillRelationExample example = new InvSellerInvoiceBackFillRelationExample();
        example.createCriteria()
                .andIdEqualTo(id)
                .andSellerGroupIdEqualTo(sellerGroupId);
        // Matches on id and group id together, so a row with this id that belongs to another group
        // is not returned.
        return invSellerInvoiceBackFillRelationDao.selectOneByExample(example);

    }
}
