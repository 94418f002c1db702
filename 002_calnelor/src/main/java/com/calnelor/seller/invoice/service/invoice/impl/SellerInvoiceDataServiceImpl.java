/*
 * Wraps the seller invoice, invoice item, invoice extension, vehicle info and outbound batch DAOs
 * in one service that builds query-by-example criteria and runs them. Most query, count and update
 * methods take a Consumer that fills in a fresh criteria object. The service then adds a seller
 * group filter only when the configured sharing switch is on and a group id or non-empty group
 * list is given. The two-example methods combine a per-call criteria set with a shared one and
 * choose a single-example or combined DAO query depending on which side has criteria. The
 * number/code list lookups split their input into chunks of a configured size and send each chunk
 * through that path. handleInvoiceAndItems writes invoices, vehicle infos and items in one
 * transaction.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.clientl.v2.mode.PurchaserInfo;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.models.AmountSumData;
import com.calnelor.seller.invoice.models.StatusCountData;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceExtDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOutBatchDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceExtDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceVehicleInfoDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOutBatchEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOutBatchExample;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.xplatdata.base.BaseEntity;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description: 销方发票表操作及其他
 */
@Service
public class SellerInvoiceDataServiceImpl implements SellerInvoiceDataService {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceDataServiceImpl.class);

    private final InvSellerInvoiceDao invSellerInvoiceDao;

    private final InvSellerInvoiceDaoExt invSellerInvoiceDaoExt;

    private final InvSellerOutBatchDao invSellerOutBatchDao;

    /**
     * Supplies the three settings this class reads: the sharing switch that decides whether seller
     * group filters are applied, the chunk size for the number/code list lookups, and the batch
     * size used when inserting extension rows.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;

    private final InvSellerInvoiceItemDao invSellerInvoiceItemDao;

    private final InvSellerInvoiceItemDaoExt invSellerInvoiceItemDaoExt;

    private final InvSellerInvoiceVehicleInfoDaoExt invSellerInvoiceVehicleInfoDaoExt;
    
    private final InvSellerInvoiceExtDao invSellerInvoiceExtDao;
    
    private final InvSellerInvoiceExtDaoExt invSellerInvoiceExtDaoExt;

    public SellerInvoiceDataServiceImpl(InvSellerInvoiceDao invSellerInvoiceDao, InvSellerInvoiceDaoExt invSellerInvoiceDaoExt,
                                        InvSellerOutBatchDao invSellerOutBatchDao, SellerInvoiceProperties sellerInvoiceProperties,
                                        InvSellerInvoiceItemDao invSellerInvoiceItemDao, InvSellerInvoiceItemDaoExt invSellerInvoiceItemDaoExt,
                                        InvSellerInvoiceVehicleInfoDaoExt invSellerInvoiceVehicleInfoDaoExt,
                                        InvSellerInvoiceExtDao invSellerInvoiceExtDao, InvSellerInvoiceExtDaoExt invSellerInvoiceExtDaoExt) {
        this.invSellerInvoiceDao = invSellerInvoiceDao;
        this.invSellerInvoiceDaoExt = invSellerInvoiceDaoExt;
        this.invSellerOutBatchDao = invSellerOutBatchDao;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.invSellerInvoiceItemDao = invSellerInvoiceItemDao;
        this.invSellerInvoiceItemDaoExt = invSellerInvoiceItemDaoExt;
        this.invSellerInvoiceVehicleInfoDaoExt = invSellerInvoiceVehicleInfoDaoExt;
        this.invSellerInvoiceExtDao = invSellerInvoiceExtDao;
        this.invSellerInvoiceExtDaoExt = invSellerInvoiceExtDaoExt;
    }

    /**
     * Looks up one invoice by primary key. With sharing off, invoice 42 is returned whatever its
     * group. With sharing on and group 7, it is returned only if its group is 7. A null
     * sellerGroupId never adds the group filter.
     */
    @Override
    public InvSellerInvoiceEntity queryInvoiceById(Long invoiceId, Long sellerGroupId) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        criteria.andIdEqualTo(invoiceId);
        // The same switch-plus-presence guard appears throughout the class; it is appended after
        // the caller's conditions, so it narrows them and never replaces them.
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerInvoiceDao.selectOneByExample(example);
    }

    /**
     * Group-list form of the lookup. A null or empty list adds no group filter at all, so passing
     * an empty list widens the search rather than matching nothing.
     */
    @Override
    public InvSellerInvoiceEntity queryInvoiceById(Long invoiceId, List<Long> sellerGroupIdList) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        criteria.andIdEqualTo(invoiceId);
        if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        return invSellerInvoiceDao.selectOneByExample(example);
    }

    /**
     * Returns every invoice whose id is in invoiceIdList, narrowed to the listed groups under the
     * same switch-and-non-empty rule. Unlike queryInvoiceByIdList, an empty id list is passed
     * straight to the criteria builder instead of short-circuiting.
     */
    @Override
    public List<InvSellerInvoiceEntity> queryInvoicesByIds(List<Long> invoiceIdList, List<Long> sellerGroupIdList) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        criteria.andIdIn(invoiceIdList);
        if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        return invSellerInvoiceDao.selectByExample(example);
    }

    /**
     * This method and the next three pass the caller's example through untouched, so no seller
     * group filter is added here. Any group restriction must already be in the example.
     */
    @Override
    public List<InvSellerInvoiceEntity> selectByExample(InvSellerInvoiceExample example) {
        return invSellerInvoiceDao.selectByExample(example);
    }

    @Override
    public List<InvSellerInvoiceEntity> selectFieldByExample(InvSellerInvoiceExample example, List<String> fieldList) {
        return invSellerInvoiceDaoExt.selectFieldsByExample(example, fieldList);
    }

    @Override
    public List<StatusCountData> statusCountByExample(InvSellerInvoiceExample example) {
        return invSellerInvoiceDaoExt.queryInvoiceCountByExample(example);
    }

    @Override
    public AmountSumData summaryAmountByExample(InvSellerInvoiceExample example) {
        return invSellerInvoiceDaoExt.queryAmountSumByExample(example);
    }

    /**
     * A null or empty id list returns a new empty list without touching the database. Otherwise
     * the lookup reuses queryByCondition, so the group rule is applied exactly as in the generic
     * queries.
     */
    @Override
    public List<InvSellerInvoiceEntity> queryInvoiceByIdList(List<Long> invoiceIdList, Long sellerGroupId) {
        if (CollectionUtils.isEmpty(invoiceIdList)) {
            return Lists.newArrayList();
        }
        return queryByCondition(criteria -> criteria.andIdIn(invoiceIdList), sellerGroupId);
    }

    /**
     * Matches number and code but skips any row whose status equals the DELETE value, so a
     * soft-deleted invoice with the same number and code is not returned.
     */
    @Override
    public InvSellerInvoiceEntity queryNotDeleteInvoiceByNoAndCode(String invoiceNo, String invoiceCode, Long sellerGroupId) {
        return queryOneByCondition(criteria -> criteria.andInvoiceNoEqualTo(invoiceNo)
                .andInvoiceCodeEqualTo(invoiceCode)
                .andStatusNotEqualTo(InvoiceStatus.DELETE.value()), sellerGroupId);
    }

    /**
     * The id-based update methods all route through updateByCondition. That method appends the
     * group filter and returns the DAO's updated-row count, where 0 means no row matched.
     */
    @Override
    public int updateById(InvSellerInvoiceEntity entity, Long invoiceId, Long sellerGroupId) {
        return updateByCondition(entity, criteria -> criteria.andIdEqualTo(invoiceId), sellerGroupId);
    }

    /**
     * Acts as a conditional update: the row changes only while its status still equals status. A
     * return of 0 tells the caller the invoice was missing, sat in another group, or had already
     * moved to a different status.
     */
    @Override
    public int updateByIdAndStatus(InvSellerInvoiceEntity entity, Long id, Integer status, Long sellerGroupId) {
        return updateByCondition(entity, criteria -> criteria.andIdEqualTo(id).andStatusEqualTo(status), sellerGroupId);
    }

    @Override
    public int updateByIds(InvSellerInvoiceEntity entity, List<Long> ids, Long sellerGroupId) {
        return updateByCondition(entity, criteria -> criteria.andIdIn(ids), sellerGroupId);
    }

    /**
     * Same conditional update with a set of allowed current statuses. For example, statusList [1,
     * 2] changes the row only if its status is 1 or 2 when the update runs.
     */
    @Override
    public int updateByIdStatusLockFlag(InvSellerInvoiceEntity entity, Long id, List<Integer> statusList, Long sellerGroupId) {
        return updateByCondition(entity, criteria -> criteria.andIdEqualTo(id).andStatusIn(statusList), sellerGroupId);
    }

    /**
     * Loads outbound batch rows whose batch number is in the list. This query never applies a
     * seller group filter, whatever the sharing switch says.
     */
    @Override
    public List<InvSellerOutBatchEntity> queryInvoiceBatchNos(List<Long> invOutBatchNoList) {
        InvSellerOutBatchExample example = new InvSellerOutBatchExample();
        example.createCriteria().andOutBatchNoIn(invOutBatchNoList);
        return invSellerOutBatchDao.selectByExample(example);
    }

    /**
     * Requires an exact status match in addition to number and code, and returns a single entity
     * through queryOneByCondition.
     */
    @Override
    public InvSellerInvoiceEntity queryByInvoiceNoCodeStatus(String invoiceNo, String invoiceCode, Integer status, Long sellerGroupId) {
        return queryOneByCondition(criteria -> criteria.andInvoiceNoEqualTo(invoiceNo)
                .andInvoiceCodeEqualTo(invoiceCode)
                .andStatusEqualTo(status), sellerGroupId);
    }

    /**
     * Unlike queryNotDeleteInvoiceByNoAndCode, this lookup has no status condition, so it can
     * return an invoice in any status, deleted ones included.
     */
    @Override
    public InvSellerInvoiceEntity queryByInvoiceNoCode(String invoiceNo, String invoiceCode, Long sellerGroupId) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        criteria.andInvoiceNoEqualTo(invoiceNo)
                .andInvoiceCodeEqualTo(invoiceCode);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerInvoiceDao.selectOneByExample(example);
    }

    /**
     * Each non-blank argument adds one equality condition, so the match uses only what was
     * supplied. For example, blank number, blank code and allElectricInvoiceNo "X" looks up by
     * that value alone. If all three are blank, the method returns null before any criteria is
     * built.
     */
    @Override
    public InvSellerInvoiceEntity queryByInvoiceNoCode(String invoiceNo, String invoiceCode, String allElectricInvoiceNo, Long sellerGroupId) {
        // 入参为空，直接返回
        if (StringUtils.isAllBlank(invoiceNo, invoiceCode, allElectricInvoiceNo)) {
            return null;
        }
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        if (StringUtils.isNotBlank(invoiceNo)) {
            criteria.andInvoiceNoEqualTo(invoiceNo);
        }
        if (StringUtils.isNotBlank(invoiceCode)) {
            criteria.andInvoiceCodeEqualTo(invoiceCode);
        }
        if (StringUtils.isNotBlank(allElectricInvoiceNo)) {
            criteria.andAllElectricInvoiceNoEqualTo(allElectricInvoiceNo);
        }
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerInvoiceDao.selectOneByExample(example);
    }

    /**
     * Generic single-row form. condition fills the fresh criteria first, and the group filter is
     * then added to that same criteria, so it applies together with whatever the caller set.
     */
    @Override
    public InvSellerInvoiceEntity queryOneByCondition(Consumer<InvSellerInvoiceExample.Criteria> condition, Long sellerGroupId) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerInvoiceDao.selectOneByExample(example);
    }

    /**
     * List form of the generic query, using the same single-group rule.
     */
    @Override
    public List<InvSellerInvoiceEntity> queryByCondition(Consumer<InvSellerInvoiceExample.Criteria> condition, Long sellerGroupId) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerInvoiceDao.selectByExample(example);
    }

    /**
     * Group-list form. A null or empty sellerGroupIdList leaves the query unscoped by group even
     * when sharing is on.
     */
    @Override
    public List<InvSellerInvoiceEntity> queryByCondition(Consumer<InvSellerInvoiceExample.Criteria> condition, List<Long> sellerGroupIdList) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        return invSellerInvoiceDao.selectByExample(example);
    }

    /**
     * Selects only the named columns through the extension DAO and converts each returned entity
     * with convertFunc, keeping the DAO's row order. With fields for id and status and a
     * convertFunc of getId, the result is just the matching ids.
     */
    @Override
    public <T> List<T> queryByCondition(Consumer<InvSellerInvoiceExample.Criteria> condition, List<String> fields, Function<InvSellerInvoiceEntity, T> convertFunc, Long sellerGroupId) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerInvoiceDaoExt.selectFieldsByExample(example, fields).stream().map(convertFunc).collect(Collectors.toList());
    }

    /**
     * Group-list counterpart of the column-limited query; the conversion step is identical.
     */
    @Override
    public <T> List<T> queryByCondition(Consumer<InvSellerInvoiceExample.Criteria> condition, List<String> fields, Function<InvSellerInvoiceEntity, T> convertFunc, List<Long> sellerGroupIdList) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        return invSellerInvoiceDaoExt.selectFieldsByExample(example, fields).stream().map(convertFunc).collect(Collectors.toList());
    }

    /**
     * Counts matching invoices with the same condition-then-group construction as the queries, so
     * a count and a later query built from the same Consumer agree on scope.
     */
    @Override
    public long countByCondition(Consumer<InvSellerInvoiceExample.Criteria> condition, Long sellerGroupId) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerInvoiceDao.countByExample(example);
    }


    /**
     * Returns a pair of total and page. No order clause is set here, so the order of rows within
     * and across pages is left to the database.
     */
    @Override
    public Tuple2<Long, List<InvSellerInvoiceEntity>> queryPage(Consumer<InvSellerInvoiceExample.Criteria> condition,
                                                                Integer pageNo, Integer pageSize, Long sellerGroupId) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        // The count runs before limit and offset are set, so the total covers every matching row
        // while the list holds only one page.
        long count = invSellerInvoiceDao.countByExample(example);
        example.setLimit(pageSize);
        // For example, pageNo 3 and pageSize 20 give offset (3 - 1) * 20 = 40, which means rows 41
        // to 60 of the match. A null pageNo or pageSize throws a NullPointerException here when
        // unboxed.
        example.setOffset((pageNo - 1) * pageSize);
        List<InvSellerInvoiceEntity> list = invSellerInvoiceDao.selectByExample(example);
        return Tuple.of(count, list);
    }

    /**
     * Applies updateEntity to every row the criteria matches, using the DAO's selective update.
     * The criteria holds only what the Consumer added plus the optional group filter. A Consumer
     * that adds nothing, with sharing off, leaves this method's update unrestricted.
     */
    @Override
    public int updateByCondition(InvSellerInvoiceEntity updateEntity,
                                 Consumer<InvSellerInvoiceExample.Criteria> condition, Long sellerGroupId) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerInvoiceDao.updateByExampleSelective(updateEntity, example);
    }

    /**
     * Group-list form of the update. An empty list adds no group filter, as in the query
     * overloads.
     */
    @Override
    public int updateByCondition(InvSellerInvoiceEntity updateEntity,
                                 Consumer<InvSellerInvoiceExample.Criteria> condition, List<Long> sellerGroupIdList) {
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        return invSellerInvoiceDao.updateByExampleSelective(updateEntity, example);
    }

    @Override
    public List<PurchaserInfo> queryPurchaserInfoByExample(InvSellerInvoiceExample example) {
        return invSellerInvoiceDaoExt.queryPurchaserInfoByExample(example);
    }

    /**
     * Dispatches on which examples carry criteria. If neither does, it returns 0 with no query. If
     * only one does, that example is counted alone. If both do, the extension DAO runs a combined
     * count.
     */
    @Override
    public long countByTwoExample(InvSellerInvoiceExample example, InvSellerInvoiceExample commonExample) {

        if (CollectionUtils.isEmpty(example.getOredCriteria()) && CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            return 0L;
        }
        if (CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            return invSellerInvoiceDao.countByExample(example);
        }
        if (CollectionUtils.isEmpty(example.getOredCriteria())) {
            return invSellerInvoiceDao.countByExample(commonExample);
        }
        return invSellerInvoiceDaoExt.countByTwoExample(example, commonExample);
    }

    /**
     * When neither example has criteria, a new empty list is returned without a query.
     */
    @Override
    public List<InvSellerInvoiceEntity> selectByTwoExample(InvSellerInvoiceExample example, InvSellerInvoiceExample commonExample) {
        if (CollectionUtils.isEmpty(example.getOredCriteria()) && CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            return Lists.newArrayList();
        }
        if (CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            // Only example has criteria, so the ordering, limit and offset are copied from
            // commonExample onto it, keeping the shared example's sorting and paging. This mutates
            // the caller's example object.
            example.setOrderByClause(commonExample.getOrderByClause());
            example.setLimit(commonExample.getLimit());
            example.setOffset(commonExample.getOffset());
            return invSellerInvoiceDao.selectByExample(example);
        }
        if (CollectionUtils.isEmpty(example.getOredCriteria())) {
            // Only commonExample has criteria, and it already carries its own ordering and paging,
            // so it is used as is.
            return invSellerInvoiceDao.selectByExample(commonExample);
        }
        return invSellerInvoiceDaoExt.selectByTwoExample(example, commonExample);
    }

    /**
     * Same dispatch as countByTwoExample, returning an empty list when neither example has
     * criteria and per-status counts otherwise.
     */
    @Override
    public List<StatusCountData> statusCountByTwoExample(InvSellerInvoiceExample example, InvSellerInvoiceExample commonExample) {
        if (CollectionUtils.isEmpty(example.getOredCriteria()) && CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            return Lists.newArrayList();
        }
        if (CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            return invSellerInvoiceDaoExt.queryInvoiceCountByExample(example);
        }
        if (CollectionUtils.isEmpty(example.getOredCriteria())) {
            return invSellerInvoiceDaoExt.queryInvoiceCountByExample(commonExample);
        }
        return invSellerInvoiceDaoExt.queryInvoiceCountByTwoExample(example, commonExample);
    }

    /**
     * Returns null rather than an empty summary when neither example has criteria, so callers must
     * handle null here. The list-returning siblings return empty lists instead.
     */
    @Override
    public AmountSumData summaryAmountByTwoExample(InvSellerInvoiceExample example, InvSellerInvoiceExample commonExample) {
        if (CollectionUtils.isEmpty(example.getOredCriteria()) && CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            return null;
        }
        if (CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            return invSellerInvoiceDaoExt.queryAmountSumByExample(example);
        }
        if (CollectionUtils.isEmpty(example.getOredCriteria())) {
            return invSellerInvoiceDaoExt.queryAmountSumByExample(commonExample);
        }
        return invSellerInvoiceDaoExt.queryAmountSumByTwoExample(example, commonExample);
    }

    /**
     * Column-limited version of selectByTwoExample. When commonExample has no criteria, it copies
     * ordering, offset and limit onto example in the same way, again mutating the caller's
     * example.
     */
    @Override
    public List<InvSellerInvoiceEntity> selectFieldByTwoExample(InvSellerInvoiceExample example, InvSellerInvoiceExample commonExample, List<String> fieldList) {
        if (CollectionUtils.isEmpty(example.getOredCriteria()) && CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            return Lists.newArrayList();
        }
        if (CollectionUtils.isEmpty(commonExample.getOredCriteria())) {
            example.setOrderByClause(commonExample.getOrderByClause());
            example.setOffset(commonExample.getOffset());
            example.setLimit(commonExample.getLimit());
            return invSellerInvoiceDaoExt.selectFieldsByExample(example, fieldList);
        }
        if (CollectionUtils.isEmpty(example.getOredCriteria())) {
            return invSellerInvoiceDaoExt.selectFieldsByExample(commonExample, fieldList);
        }
        return invSellerInvoiceDaoExt.selectFieldsByTwoExample(example, commonExample, fieldList);
    }

    /**
     * Item-table counterpart of countByCondition; the same switch-and-non-null rule decides
     * whether the item criteria is scoped by group.
     */
    @Override
    public long countItemByCondition(Consumer<InvSellerInvoiceItemExample.Criteria> condition, Long sellerGroupId) {
        InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
        InvSellerInvoiceItemExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerInvoiceItemDao.countByExample(example);
    }

    /**
     * Returns one page of items with no total. The offset is (pageNo - 1) * pageSize as in
     * queryPage. A blank orderByClause leaves the example's ordering unset instead of clearing it
     * with an empty string.
     */
    @Override
    public List<InvSellerInvoiceItemEntity> queryItemPage(Consumer<InvSellerInvoiceItemExample.Criteria> condition,
                                                          Integer pageNo, Integer pageSize, String orderByClause, Long sellerGroupId) {
        InvSellerInvoiceItemExample example = new InvSellerInvoiceItemExample();
        InvSellerInvoiceItemExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        example.setLimit(pageSize);
        example.setOffset((pageNo - 1) * pageSize);
        if (StringUtils.isNotBlank(orderByClause)) {
            example.setOrderByClause(orderByClause);
        }
        return invSellerInvoiceItemDao.selectByExample(example);
    }

    /**
     * Finds invoices for many number/code pairs by splitting the list into chunks of the
     * configured size and running one query per chunk. For example, 250 pairs with a size of 100
     * run three queries over 100, 100 and 50 pairs. Results are concatenated in chunk order.
     */
    @Override
    public List<InvSellerInvoiceEntity> queryInvoiceByNoCodeList(List<Tuple2<String, String>> invoiceNoCodeTupleList,
                                                                 List<Long> sellerGroupIdList,
                                                                 Consumer<InvSellerInvoiceExample.Criteria> commonCondition) {
        if (CollectionUtils.isEmpty(invoiceNoCodeTupleList)) {
            return Lists.newArrayList();
        }
        return Lists.partition(invoiceNoCodeTupleList, sellerInvoiceProperties.getInvoiceNoCodeTupleQuerySize())
                .stream()
                .flatMap(tupleList -> {
                    // 共同筛选条件
                    InvSellerInvoiceExample commonExample = new InvSellerInvoiceExample();
                    // A fresh common example is built for every chunk, so commonCondition runs
                    // once per chunk and must yield the same conditions each time.
                    InvSellerInvoiceExample.Criteria criteria = commonExample.createCriteria();
                    commonCondition.accept(criteria);
                    if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
                        criteria.andSellerGroupIdIn(sellerGroupIdList);
                    }
                    // 筛选条件差集
                    InvSellerInvoiceExample diffExample = new InvSellerInvoiceExample();
                    // Each pair becomes its own OR branch. The invoice number always joins the
                    // branch; the code joins only when it is not blank, so a pair with a blank
                    // code matches every invoice with that number. A null pair fails here on r._1.
                    tupleList.forEach(r -> {
                        InvSellerInvoiceExample.Criteria diffCriteria = diffExample.or();
                        diffCriteria.andInvoiceNoEqualTo(r._1);
                        if (StringUtils.isNotBlank(r._2)) {
                            diffCriteria.andInvoiceCodeEqualTo(r._2);
                        }
                    });
                    // Goes through selectByTwoExample so the OR branches are combined with the
                    // common conditions. Chunks are not deduplicated, so the same pair appearing
                    // in two chunks returns its invoices twice.
                    return selectByTwoExample(diffExample, commonExample).stream();
                }).collect(Collectors.toList());
    }

    /**
     * Three-field variant that can also match on the all-electric invoice number. The chunking and
     * common-condition handling match queryInvoiceByNoCodeList.
     */
    @Override
    public List<InvSellerInvoiceEntity> queryInvoiceByNoCodeQdList(List<Tuple3<String, String, String>> invoiceNoCodeTupleList,
                                                                 List<Long> sellerGroupIdList,
                                                                 Consumer<InvSellerInvoiceExample.Criteria> commonCondition) {
        if (CollectionUtils.isEmpty(invoiceNoCodeTupleList)) {
            return Lists.newArrayList();
        }
        // 过滤非空
        List<Tuple3<String, String, String>> tupleList = invoiceNoCodeTupleList.stream()
                .filter(r -> Objects.nonNull(r) && !StringUtils.isAllBlank(r._1, r._2, r._3))
                .collect(Collectors.toList());
        // Null tuples and tuples with all three fields blank were dropped just above, so each OR
        // branch built below has at least one condition. If nothing survives the filter, an empty
        // list is returned without a query.
        if (CollectionUtils.isEmpty(tupleList)) {
            return Lists.newArrayList();
        }
        return Lists.partition(tupleList, sellerInvoiceProperties.getInvoiceNoCodeTupleQuerySize())
                .stream()
                .flatMap(list -> {
                    // 共同筛选条件
                    InvSellerInvoiceExample commonExample = new InvSellerInvoiceExample();
                    InvSellerInvoiceExample.Criteria criteria = commonExample.createCriteria();
                    commonCondition.accept(criteria);
                    if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
                        criteria.andSellerGroupIdIn(sellerGroupIdList);
                    }
                    // 筛选条件差集
                    InvSellerInvoiceExample diffExample = new InvSellerInvoiceExample();
                    // Only non-blank fields join a branch. For example, (no, blank, blank) matches
                    // by number alone, and (blank, blank, q) matches by the all-electric number
                    // alone.
                    list.forEach(r -> {
                        InvSellerInvoiceExample.Criteria diffCriteria = diffExample.or();
                        if (StringUtils.isNotBlank(r._1)) {
                            diffCriteria.andInvoiceNoEqualTo(r._1);
                        }
                        if (StringUtils.isNotBlank(r._2)) {
                            diffCriteria.andInvoiceCodeEqualTo(r._2);
                        }
                        if (StringUtils.isNotBlank(r._3)) {
                            diffCriteria.andAllElectricInvoiceNoEqualTo(r._3);
                        }
                    });
                    return selectByTwoExample(diffExample, commonExample).stream();
                }).collect(Collectors.toList());
    }

    /**
     * Looks up invoices by their origin invoice number and code instead of their own. There is no
     * commonCondition parameter, so the common example carries only the group filter when sharing
     * is on and the list is non-empty.
     */
    @Override
    public List<InvSellerInvoiceEntity> queryInvoiceByOriginalNoCodeList(List<Tuple2<String, String>> originalInvoiceNoCodeTupleList,
                                                                         List<Long> sellerGroupIdList) {
        if (CollectionUtils.isEmpty(originalInvoiceNoCodeTupleList)) {
            return Lists.newArrayList();
        }
        return Lists.partition(originalInvoiceNoCodeTupleList, sellerInvoiceProperties.getInvoiceNoCodeTupleQuerySize())
                .stream()
                .flatMap(tupleList -> {
                    // 共同筛选条件
                    InvSellerInvoiceExample commonExample = new InvSellerInvoiceExample();
                    InvSellerInvoiceExample.Criteria criteria = commonExample.createCriteria();
                    if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
                        criteria.andSellerGroupIdIn(sellerGroupIdList);
                    }
                    // 筛选条件差集
                    InvSellerInvoiceExample diffExample = new InvSellerInvoiceExample();
                    // The origin number always joins the branch; the origin code joins only when
                    // it is not blank, so a blank code matches any invoice with that origin
                    // number.
                    tupleList.forEach(r -> {
                        InvSellerInvoiceExample.Criteria diffCriteria = diffExample.or();
                        diffCriteria.andOriginInvoiceNoEqualTo(r._1);
                        if (StringUtils.isNotBlank(r._2)) {
                            diffCriteria.andOriginInvoiceCodeEqualTo(r._2);
                        }
                    });
                    return selectByTwoExample(diffExample, commonExample).stream();
                }).collect(Collectors.toList());
    }

    /**
     * Runs as one transaction that rolls back on any Exception, so a failure in a later batch also
     * undoes the invoice writes. When sellerInvoices is null or empty, nothing is written, even if
     * items or vehicle infos are passed.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void handleInvoiceAndItems(List<InvSellerInvoiceEntity> sellerInvoices,
                                      List<InvSellerInvoiceItemEntity> newInvoiceItems,
                                      List<InvSellerInvoiceVehicleInfoEntity> invoiceVehicleInfos,
                                      boolean insertFlag, Long sellerGroupId) {
        List<Long> deleteInvocieIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(sellerInvoices)) {
            // 新增销方发票信息
            if (insertFlag) {
                // Insert mode leaves deleteInvocieIds empty, so no existing items are removed and
                // newInvoiceItems are only added.
                invSellerInvoiceDaoExt.batchInsertInvoices(BatchParameter.wrap(sellerInvoices));
                if (CollectionUtils.isNotEmpty(invoiceVehicleInfos)) {
                    invSellerInvoiceVehicleInfoDaoExt.batchInsertSellerInvoiceVehicleInfos(BatchParameter.wrap(invoiceVehicleInfos));
                }
            }
            // 更新销方发票信息
            else {
                // Update mode collects the ids of the invoices being updated. Their current items
                // are deleted below and replaced by newInvoiceItems.
                deleteInvocieIds = sellerInvoices.stream().map(BaseEntity::getId).collect(Collectors.toList());
                invSellerInvoiceDaoExt.batchUpdateInvoiceByPrimaryKey(sellerInvoices);
                if (CollectionUtils.isNotEmpty(invoiceVehicleInfos)) {
                    invSellerInvoiceVehicleInfoDaoExt.batchUpdateSellerInvoiceVehicleInfosByPrimaryKey(invoiceVehicleInfos);
                }
            }
            // 先批量删除明细信息
            if (CollectionUtils.isNotEmpty(deleteInvocieIds)) {
                // 非共享模式直接改为单租户
                if (!sellerInvoiceProperties.getSharingSwitch()) {
                    // With sharing off, the item delete is not scoped by group. The reassignment
                    // only changes this method's local parameter.
                    sellerGroupId = null;
                }
                // Deletion has to precede insertion. In the reverse order, any new items belonging
                // to these invoices would be removed along with the old ones.
                invSellerInvoiceItemDaoExt.batchDeleteInvoiceItems(deleteInvocieIds, sellerGroupId);
            }
            // 再批量新增销方发票明细
            if (CollectionUtils.isNotEmpty(newInvoiceItems)) {
                // Runs in either mode whenever newInvoiceItems is non-empty, so in insert mode the
                // items are added without any prior delete.
                invSellerInvoiceItemDaoExt.batchInsertInvoiceItems(BatchParameter.wrap(newInvoiceItems));
            }
        }
    }

	/**
	 * Extension lookups always filter by sellerGroupId, regardless of the sharing switch that
	 * governs the invoice queries above.
	 */
	@Override
	public InvSellerInvoiceExtEntity queryExtById(Long id, Long sellerGroupId) {
		InvSellerInvoiceExtExample example = new InvSellerInvoiceExtExample();
        example.createCriteria().andIdEqualTo(id).andSellerGroupIdEqualTo(sellerGroupId);
        return invSellerInvoiceExtDao.selectOneByExample(example);
	}

	@Override
	public List<InvSellerInvoiceExtEntity> queryExtByIdList(List<Long> idList, Long sellerGroupId) {
		InvSellerInvoiceExtExample example = new InvSellerInvoiceExtExample();
        example.createCriteria().andIdIn(idList).andSellerGroupIdEqualTo(sellerGroupId);
        return invSellerInvoiceExtDao.selectByExample(example);
	}

	/**
	 * Restricts to ids in idList and groups in sellerGroupIdList together, again without
	 * consulting the sharing switch.
	 */
	@Override
	public List<InvSellerInvoiceExtEntity> queryExtByIdsAndSellerGroupIds(List<Long> idList, List<Long> sellerGroupIdList) {
		InvSellerInvoiceExtExample example = new InvSellerInvoiceExtExample();
        example.createCriteria().andIdIn(idList).andSellerGroupIdIn(sellerGroupIdList);
        return invSellerInvoiceExtDao.selectByExample(example);
	}

	/**
	 * Passes the list straight to the invoice extension DAO's batch update and returns its count.
	 * No group filter or empty check is applied here.
	 */
	@Override
	public int batchUpdateInvoiceByPrimaryKeySelective(List<InvSellerInvoiceEntity> invoiceList) {
        return invSellerInvoiceDaoExt.batchUpdateInvoiceByPrimaryKeySelective(invoiceList);
    }

	@Override
	public int batchUpdateInvoiceExtByPrimaryKeySelective(List<InvSellerInvoiceExtEntity> invoiceExtList) {
		return invSellerInvoiceExtDaoExt.batchUpdateInvoiceByPrimaryKeySelective(invoiceExtList);
	}

    /**
     * Inserts one extension row through the DAO's selective insert and returns the DAO's row
     * count.
     */
    @Override
    public int saveSellerInvoiceExtEntity(InvSellerInvoiceExtEntity invoiceExtEntity) {
        return invSellerInvoiceExtDao.insertSelective(invoiceExtEntity);
    }

	@Override
	public int batchInsertInvoiceExt(List<InvSellerInvoiceExtEntity> list) {
		 // A null or empty list returns 0 without a DAO call. Otherwise the insert is wrapped with
		 // the configured batch size, unlike the inserts in handleInvoiceAndItems, which are
		 // wrapped without one.
		 if (CollectionUtils.isEmpty(list)) {
	            return 0;
	        }
	        return invSellerInvoiceExtDaoExt.batchInsertInvoiceExts(BatchParameter.wrap(list, sellerInvoiceProperties.getBatchInsertNum()));
	}
}
