/*
 * Builds Example and Criteria query objects for seller invoice items and vehicle info and runs
 * them through the two DAOs. Queries key on one or more invoice ids, on invoice number and code,
 * on item ids, or on a criteria filled in by the caller. Each method adds a seller-group
 * restriction only when the sharing switch in SellerInvoiceProperties is on and a group id or
 * non-empty group list is given; otherwise rows of any group match. Methods taking an invoice id
 * list return zero or a new empty list for a null or empty list without querying.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVehicleInfoDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoExample;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * seller.invoice模块销项发票明细数据库操作服务实现
 *
 */
@Service
public class SellerInvoiceItemDataServiceImpl implements SellerInvoiceItemDataService {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceItemDataServiceImpl.class);

    private final InvSellerInvoiceItemDao invSellerInvoiceItemDao;

    private final InvSellerInvoiceVehicleInfoDao invSellerInvoiceVehicleInfoDao;

    /**
     * Read on every call for getSharingSwitch, which decides whether seller-group filters are
     * added to the criteria.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;

    public SellerInvoiceItemDataServiceImpl(InvSellerInvoiceItemDao invSellerInvoiceItemDao,
                                            InvSellerInvoiceVehicleInfoDao invSellerInvoiceVehicleInfoDao,
                                            SellerInvoiceProperties sellerInvoiceProperties) {
        this.invSellerInvoiceItemDao = invSellerInvoiceItemDao;
        this.invSellerInvoiceVehicleInfoDao = invSellerInvoiceVehicleInfoDao;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
    }

    /**
     * 根据发票id查询销项发票明细数据
     * @param invoiceId 发票id
     * @param pageNo 页码
     * @param pageSize 每页条数
     * @param sellerGroupId 销方集团id
     * @return 销项发票明细
     */
    @Override
    public List<InvSellerInvoiceItemEntity> queryItemByInvoiceId(Long invoiceId, Integer pageNo, Integer pageSize, Long sellerGroupId) {
        InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
        InvSellerInvoiceItemExample.Criteria criteria = example.createCriteria();
        criteria.andInvoiceIdEqualTo(invoiceId);
        // The group filter needs both the switch on and a non-null group id; with the switch off
        // the sellerGroupId argument is ignored entirely.
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        // A null or non-positive page number starts at offset 0; otherwise page 3 with size 20
        // gives offset 40, and pageSize goes unchanged into the limit.
        example.setOffset(pageNo != null && pageNo > 0 ? (pageNo - 1) * pageSize : 0);
        example.setLimit(pageSize);
        return invSellerInvoiceItemDao.selectByExample(example);
    }

    @Override
    public long countItemByInvoiceId(Long invoiceId, Long sellerGroupId) {
        InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
        InvSellerInvoiceItemExample.Criteria criteria = example.createCriteria();
        criteria.andInvoiceIdEqualTo(invoiceId);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        // Uses the same criteria as the paged query but no offset or limit, so it yields the total
        // that paging divides.
        return invSellerInvoiceItemDao.countByExample(example);
    }

    /**
     * 根据发票id查询销项发票车辆信息
     * @param invoiceId 发票id
     * @param sellerGroupId 销方集团id
     * @return InvSellerInvoiceVehicleInfoEntity
     */
    @Override
    public InvSellerInvoiceVehicleInfoEntity queryVehicleByInvoiceId(Long invoiceId, Long sellerGroupId) {
        InvSellerInvoiceVehicleInfoExample example = new InvSellerInvoiceVehicleInfoExample();
        InvSellerInvoiceVehicleInfoExample.Criteria criteria = example.createCriteria();
        criteria.andInvoiceIdEqualTo(invoiceId);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        // Looks up the invoice's vehicle record through selectOneByExample under the same invoice
        // and group criteria as the item queries.
        return invSellerInvoiceVehicleInfoDao.selectOneByExample(example);
    }

    /**
     * 根据发票ID查询发票明细数据
     *
     * @param invoiceId 发票id
     * @param sellerGroupId 销方集团id
     * @return List
     */
    @Override
    public List<InvSellerInvoiceItemEntity> queryItemByInvoiceId(Long invoiceId, Long sellerGroupId) {
        // Delegates with no order clause, so rows come back in whatever order the database
        // returns.
        return this.queryItemByInvoiceId(invoiceId, sellerGroupId, null);
    }

    @Override
    public List<InvSellerInvoiceItemEntity> queryItemByInvoiceId(Long invoiceId, Long sellerGroupId, String orderByClause) {
        InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
        InvSellerInvoiceItemExample.Criteria criteria = example.createCriteria();
        criteria.andInvoiceIdEqualTo(invoiceId);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        // A null or blank clause leaves ordering unset; a non-blank one is passed through
        // unchanged as the order clause.
        if (StringUtils.isNotBlank(orderByClause)) {
            example.setOrderByClause(orderByClause);
        }
        return invSellerInvoiceItemDao.selectByExample(example);
    }

    @Override
    public long countItemByInvoiceIdList(List<Long> invoiceIdList, List<Long> sellerGroupIdList) {
        // A null or empty id list returns 0 straight away, with no count query issued.
        if (CollectionUtils.isEmpty(invoiceIdList)) {
            return 0L;
        }
        InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
        InvSellerInvoiceItemExample.Criteria criteria = example.createCriteria();
        criteria.andInvoiceIdIn(invoiceIdList);
        // Here the group filter is a list matched with IN, and an empty group list adds no filter
        // even with the switch on.
        if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        return invSellerInvoiceItemDao.countByExample(example);
    }

    /**
     * 根据发票ID集合查询发票明细数据
     * @param invoiceIdList 发票id集合
     * @param sellerGroupId 销方集团id
     * @return 销项发票明细
     */
    @Override
    public List<InvSellerInvoiceItemEntity> queryItemByInvoiceIdList(List<Long> invoiceIdList, Long sellerGroupId) {
        // A null or empty id list yields a new empty mutable list without a query.
        if (CollectionUtils.isEmpty(invoiceIdList)) {
            return Lists.newArrayList();
        }
        InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
        InvSellerInvoiceItemExample.Criteria criteria = example.createCriteria();
        criteria.andInvoiceIdIn(invoiceIdList);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerInvoiceItemDao.selectByExample(example);
    }

    @Override
    public List<InvSellerInvoiceItemEntity> queryItemByInvoiceNoCode(String invoiceNo, String invoiceCode, Long sellerGroupId) {
        InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
        InvSellerInvoiceItemExample.Criteria criteria = example.createCriteria();
        // Both invoice number and invoice code must match; the two conditions are ANDed in one
        // criteria.
        criteria.andInvoiceNoEqualTo(invoiceNo).andInvoiceCodeEqualTo(invoiceCode);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerInvoiceItemDao.selectByExample(example);
    }

    @Override
    public int updateByItemIdList(InvSellerInvoiceItemEntity updateEntity, List<Long> itemIdList, Long sellerGroupId) {
        InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
        InvSellerInvoiceItemExample.Criteria criteria = example.createCriteria();
        // Only non-null fields of updateEntity are written, to the rows whose id is in itemIdList
        // and, when filtered, in the given group; the int returned is the DAO's result.
        criteria.andIdIn(itemIdList);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerInvoiceItemDao.updateByExampleSelective(updateEntity, example);
    }

    @Override
    public List<InvSellerInvoiceItemEntity> queryItemByCondition(Consumer<InvSellerInvoiceItemExample.Criteria> condition, Long sellerGroupId) {
        InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
        InvSellerInvoiceItemExample.Criteria criteria = example.createCriteria();
        // The caller's condition runs first, so the group filter is appended to the same criteria
        // and ANDed with whatever the caller added.
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerInvoiceItemDao.selectByExample(example);
    }

    @Override
    public List<InvSellerInvoiceItemEntity> queryItemListByInvoiceIdListPage(List<Long> invoiceIdList, List<Long> sellerGroupIdList, Integer pageNo, Integer pageSize) {
        if (CollectionUtils.isEmpty(invoiceIdList)) {
            return Lists.newArrayList();
        }
        InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
        InvSellerInvoiceItemExample.Criteria criteria = example.createCriteria();
        criteria.andInvoiceIdIn(invoiceIdList);
        if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        // Unlike the page query by single invoice id, there is no default here: pageNo and
        // pageSize must be non-null, and page 2 of size 50 skips 50 rows.
        example.setOffset((pageNo - 1) * pageSize);
        example.setLimit(pageSize);
        return invSellerInvoiceItemDao.selectByExample(example);
    }

    /**
     * 根据invoiceIdList+sellerGroupIdList进行细票的查询
     * @param invoiceIdList invoiceIdList
     * @param sellerGroupIdList sellerGroupIdList
     * @return List
     */
    @Override
    public List<InvSellerInvoiceItemEntity> queryItemByInvoiceIdsAndsellerGroupIds(List<Long> invoiceIdList, List<Long> sellerGroupIdList) {
        if (CollectionUtils.isEmpty(invoiceIdList)) {
            return Lists.newArrayList();
        }
        InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
        InvSellerInvoiceItemExample.Criteria criteria = example.createCriteria();
        criteria.andInvoiceIdIn(invoiceIdList);
        if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        // No paging or ordering is applied, so every item of the listed invoices is returned in
        // one list.
        return invSellerInvoiceItemDao.selectByExample(example);
    }


}
