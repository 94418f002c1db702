/*
 * Reads, counts, updates and batch-inserts rows in three pre-invoice relation tables: pre bill
 * detail, pre sales detail and pre original sales detail. Most methods create an Example, let the
 * caller's Consumer add conditions to its one Criteria, and then add a seller-group filter. That
 * filter is added only when the sharing switch in the injected properties is on and a group id or
 * non-empty group list is given. The finished Example goes to a generated DAO or to an extension
 * DAO. Field-projecting methods map each row through a caller function and drop duplicates. Batch
 * inserts pass the list along with a configured batch size.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.PreInvoiceOriginalSalesDetailAmountInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceToSrcBillNo;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreBillDetailDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreOriginalSalesDetailDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreSalesDetailDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreBillDetailExtDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreOriginalSalesDetailDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreSalesDetailDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExample;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Spring-managed service whose only state is the final collaborators injected through the
 * constructor, so one instance can serve concurrent calls without per-request fields.
 */
@Service
public class PreInvoiceRelationDataServiceImpl implements PreInvoiceRelationDataService {

    private static final Logger log = LoggerFactory.getLogger(PreInvoiceRelationDataServiceImpl.class);

    private final InvSellerPreOriginalSalesDetailDao invSellerPreOriginalSalesDetailDao;

    private final InvSellerPreBillDetailDao invSellerPreBillDetailDao;

    private final InvSellerPreSalesDetailDao invSellerPreSalesDetailDao;

    private final InvSellerPreOriginalSalesDetailDaoExt invSellerPreOriginalSalesDetailDaoExt;

    /**
     * Supplies the sharing switch that every filtered method checks before adding a seller-group
     * condition, and the batch size used by the three batch-insert methods.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;

    private final InvSellerPreBillDetailExtDao invSellerPreBillDetailExtDao;

    private final InvSellerPreSalesDetailDaoExt invSellerPreSalesDetailDaoExt;

    public PreInvoiceRelationDataServiceImpl(InvSellerPreOriginalSalesDetailDao invSellerPreOriginalSalesDetailDao,
                                             InvSellerPreBillDetailDao invSellerPreBillDetailDao,
                                             InvSellerPreSalesDetailDao invSellerPreSalesDetailDao,
                                             InvSellerPreOriginalSalesDetailDaoExt invSellerPreOriginalSalesDetailDaoExt,
                                             SellerInvoiceProperties sellerInvoiceProperties,
                                             InvSellerPreBillDetailExtDao invSellerPreBillDetailExtDao,
                                             InvSellerPreSalesDetailDaoExt invSellerPreSalesDetailDaoExt) {
        this.invSellerPreOriginalSalesDetailDao = invSellerPreOriginalSalesDetailDao;
        this.invSellerPreBillDetailDao = invSellerPreBillDetailDao;
        this.invSellerPreSalesDetailDao = invSellerPreSalesDetailDao;
        this.invSellerPreOriginalSalesDetailDaoExt = invSellerPreOriginalSalesDetailDaoExt;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.invSellerPreBillDetailExtDao = invSellerPreBillDetailExtDao;
        this.invSellerPreSalesDetailDaoExt = invSellerPreSalesDetailDaoExt;
    }

    @Override
    public List<InvSellerPreBillDetailEntity> queryBySalesBillNo(String salesBillNo, Long sellerGroupId) {
        // Delegates to queryPreBillByCondition, which adds the seller-group filter, so this method
        // only contributes the sales bill number equality.
        return queryPreBillByCondition(criteria -> criteria.andSalesbillNoEqualTo(salesBillNo), sellerGroupId);
    }

    @Override
    public int updateByPreInvoiceIdList(InvSellerPreSalesDetailEntity updateEntity, List<Long> preInvoiceIdList, List<Long> sellerGroupIdList) {
        InvSellerPreSalesDetailExample example = new InvSellerPreSalesDetailExample();
        InvSellerPreSalesDetailExample.Criteria criteria = example.createCriteria();
        criteria.andPreInvoiceIdIn(preInvoiceIdList);
        // With sharing off, or with a null or empty group list, the update is scoped only by the
        // pre-invoice id list. Group ids passed while sharing is off are ignored.
        if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        // Selective update: only the non-null properties of updateEntity are written to the
        // matched rows. The return value is the affected row count.
        return invSellerPreSalesDetailDao.updateByExampleSelective(updateEntity, example);
    }

    @Override
    public InvSellerPreSalesDetailEntity queryOneByPreInvoiceItemId(Long preInvoiceItemId, Long sellerGroupId) {
        InvSellerPreSalesDetailExample example = new InvSellerPreSalesDetailExample();
        InvSellerPreSalesDetailExample.Criteria criteria = example.createCriteria();
        criteria.andPreInvoiceItemIdEqualTo(preInvoiceItemId);
        // Example: with sharing on and sellerGroupId 7, the query matches the item id AND group 7.
        // With sharing off, the same call matches the item id alone.
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerPreSalesDetailDao.selectOneByExample(example);
    }

    @Override
    public List<InvSellerPreBillDetailEntity> selectFieldsByExample(InvSellerPreBillDetailExample example,
                                                                    List<String> fields) {
        // Raw passthrough: the caller's Example is used exactly as given, with no seller-group
        // condition added, and only the listed columns are selected.
        return invSellerPreBillDetailExtDao.selectFieldsByExample(example, fields);
    }

    /**
     * Single-group overload; it builds the Example and hands it to the example-based overload
     * above, so the column projection goes through the extension DAO.
     */
    @Override
    public <T> List<T> selectFieldsByExample(Consumer<InvSellerPreBillDetailExample.Criteria> condition,
                                             Long sellerGroupId,
                                             List<String> fields,
                                             Function<InvSellerPreBillDetailEntity, T> convertFunc) {
        InvSellerPreBillDetailExample example = new InvSellerPreBillDetailExample();
        InvSellerPreBillDetailExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        // distinct relies on equals of T and keeps first-encounter order. For example, if
        // convertFunc returns preInvoiceId and three rows carry 5, 5 and 9, the result is [5, 9].
        return selectFieldsByExample(example, fields).stream().map(convertFunc).distinct().collect(Collectors.toList());
    }

    @Override
    public <T> List<T> selectPreBillFieldsByCondition(Consumer<InvSellerPreBillDetailExample.Criteria> condition,
                                                      List<Long> sellerGroupIdList,
                                                      List<String> fields,
                                                      Function<InvSellerPreBillDetailEntity, T> convertFunc) {
        InvSellerPreBillDetailExample example = new InvSellerPreBillDetailExample();
        InvSellerPreBillDetailExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        // List variant of the group filter: it uses IN rather than equality, and a null or empty
        // list adds no group restriction at all.
        if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        return selectFieldsByExample(example, fields).stream().map(convertFunc).distinct().collect(Collectors.toList());
    }

    @Override
    public List<InvSellerPreBillDetailEntity> queryPreBillDetailByPreInvoiceId(Long preInvoiceId, Long sellerGroupId) {
        return queryPreBillByCondition(criteria -> criteria.andPreInvoiceIdEqualTo(preInvoiceId), sellerGroupId);
    }

    @Override
    public List<InvSellerPreBillDetailEntity> queryPreBillDetailByPreInvoiceIdList(List<Long> preInvoiceIdList, List<Long> sellerGroupIdList) {
        InvSellerPreBillDetailExample example = new InvSellerPreBillDetailExample();
        InvSellerPreBillDetailExample.Criteria criteria = example.createCriteria();
        // Rows are matched by any of the given pre-invoice ids. The group IN filter is only added
        // when sharing is on and the list is non-empty.
        criteria.andPreInvoiceIdIn(preInvoiceIdList);
        if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        return invSellerPreBillDetailDao.selectByExample(example);
    }

    /**
     * Shared query path for queryBySalesBillNo and queryPreBillDetailByPreInvoiceId. Callers
     * supply only the row condition, and the group equality is appended here.
     */
    @Override
    public List<InvSellerPreBillDetailEntity> queryPreBillByCondition(Consumer<InvSellerPreBillDetailExample.Criteria> condition,
                                                                      Long sellerGroupId) {
        InvSellerPreBillDetailExample example = new InvSellerPreBillDetailExample();
        InvSellerPreBillDetailExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerPreBillDetailDao.selectByExample(example);
    }

    /**
     * Applies a selective update to every pre bill row that matches the caller's condition, plus
     * the group when sharing is on. It returns the number of rows changed.
     */
    @Override
    public int updateByCondition(InvSellerPreBillDetailEntity updateEntity,
                                 Consumer<InvSellerPreBillDetailExample.Criteria> condition,
                                 Long sellerGroupId) {
        InvSellerPreBillDetailExample example = new InvSellerPreBillDetailExample();
        InvSellerPreBillDetailExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerPreBillDetailDao.updateByExampleSelective(updateEntity, example);
    }

    @Override
    public long countPreBillDetailByCondition(Consumer<InvSellerPreBillDetailExample.Criteria> condition, Long sellerGroupId) {
        InvSellerPreBillDetailExample example = new InvSellerPreBillDetailExample();
        InvSellerPreBillDetailExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        // The count is returned as long, unlike the int row counts returned by the update methods.
        return invSellerPreBillDetailDao.countByExample(example);
    }

    /**
     * This overload and the next differ only in taking a single group id or a group list. Passing
     * a bare null literal as that argument matches both and will not compile, so a typed variable
     * is needed.
     */
    @Override
    public <T> List<T> selectPreOriginalFieldsByExample(Consumer<InvSellerPreOriginalSalesDetailExample.Criteria> condition,
                                                        Long sellerGroupId,
                                                        List<String> fields,
                                                        Function<InvSellerPreOriginalSalesDetailEntity, T> convertFunc) {
        InvSellerPreOriginalSalesDetailExample example = new InvSellerPreOriginalSalesDetailExample();
        InvSellerPreOriginalSalesDetailExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }

        // Projects the selected columns through the original-sales extension DAO, maps each row
        // with convertFunc and removes duplicates using equals of T.
        return invSellerPreOriginalSalesDetailDaoExt.selectFieldsByExample(example, fields).stream().map(convertFunc).distinct().collect(Collectors.toList());
    }

    @Override
    public <T> List<T> selectPreOriginalFieldsByExample(Consumer<InvSellerPreOriginalSalesDetailExample.Criteria> condition,
                                                        List<Long> sellerGroupIdList,
                                                        List<String> fields,
                                                        Function<InvSellerPreOriginalSalesDetailEntity, T> convertFunc) {
        InvSellerPreOriginalSalesDetailExample example = new InvSellerPreOriginalSalesDetailExample();
        InvSellerPreOriginalSalesDetailExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        // Empty or null group list, or sharing off, leaves the query filtered only by the caller's
        // condition.
        if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }

        return invSellerPreOriginalSalesDetailDaoExt.selectFieldsByExample(example, fields).stream().map(convertFunc).distinct().collect(Collectors.toList());
    }


    @Override
    public List<PreInvoiceToSrcBillNo> queryBillNoByPreIdsFromPreOriginal(List<Long> preInvoiceIds, List<Long> sellerGroupIdList) {
        // When sharing is off, the group list is cleared to null before being handed to the
        // extension DAO, so the caller's groups are not passed on.
        if (!sellerInvoiceProperties.getSharingSwitch()) {
            sellerGroupIdList = null;
        }
        List<PreInvoiceToSrcBillNo> list = invSellerPreOriginalSalesDetailDaoExt.queryBillNoByPreIds(preInvoiceIds, sellerGroupIdList);
        if (CollectionUtils.isEmpty(list)) {
            // A null or empty DAO result is returned unchanged, so callers may receive null here
            // rather than an empty list.
            return list;
        }

        // Groups rows by pre-invoice id and collects each row's bill number value into a set,
        // which removes repeats. A row whose preInvoiceId is null makes groupingBy throw
        // NullPointerException.
        Map<Long, Set<String>> map = list.stream().collect(Collectors.groupingBy(PreInvoiceToSrcBillNo::getPreInvoiceId,
                Collectors.mapping(PreInvoiceToSrcBillNo::getSalesBillNos, Collectors.toSet())));
        List<PreInvoiceToSrcBillNo> billNos = new ArrayList<>();
        // Example: rows (1,"A"), (1,"B"), (1,"A"), (2,"C") give the map {1:{A,B}, 2:{C}} and the
        // output (1,"A,B") and (2,"C"). Neither the order of ids nor the order inside the joined
        // string is fixed, because both the map and the sets are unordered.
        for (Map.Entry<Long, Set<String>> entry : map.entrySet()) {
            // New objects are built per id instead of reusing DAO rows, so the result holds one
            // entry for each distinct pre-invoice id.
            PreInvoiceToSrcBillNo preInvoiceToSrcBillNo = new PreInvoiceToSrcBillNo();
            preInvoiceToSrcBillNo.setPreInvoiceId(entry.getKey());
            preInvoiceToSrcBillNo.setSalesBillNos(String.join(",", entry.getValue()));
            billNos.add(preInvoiceToSrcBillNo);
        }
        return billNos;
    }

    @Override
    public List<PreInvoiceOriginalSalesDetailAmountInfo> queryAmountWithTaxByOriginalItemIdList(List<Long> originalSalesbillItemIdList, Long sellerGroupId) {

        // Same rule as the bill-number query: a null group id reaches the DAO whenever sharing is
        // off.
        if (!sellerInvoiceProperties.getSharingSwitch()) {
            sellerGroupId = null;
        }
        return invSellerPreOriginalSalesDetailDaoExt.queryAmountWithTaxByOriginalItemIdList(originalSalesbillItemIdList, sellerGroupId);
    }

    @Override
    public List<InvSellerPreOriginalSalesDetailEntity> queryOriginalRelationByPreInvoiceId(Long preInvoiceId, Long sellerGroupId) {
        // A null id returns a new empty mutable list without querying, rather than building an
        // equality condition on null.
        if (Objects.isNull(preInvoiceId)) {
            return Lists.newArrayList();
        }
        return queryOriginalRelationBy(criteria -> criteria.andPreInvoiceIdEqualTo(preInvoiceId), sellerGroupId);
    }

    @Override
    public List<InvSellerPreOriginalSalesDetailEntity> queryOriginalRelationBy(Consumer<InvSellerPreOriginalSalesDetailExample.Criteria> condition, Long sellerGroupId) {
        InvSellerPreOriginalSalesDetailExample example = new InvSellerPreOriginalSalesDetailExample();
        InvSellerPreOriginalSalesDetailExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        return invSellerPreOriginalSalesDetailDao.selectByExample(example);
    }

    @Override
    public int updateOriginalRelationByPreInvoiceIdList(InvSellerPreOriginalSalesDetailEntity updateEntity,
                                                        List<Long> preInvoiceIdList,
                                                        List<Long> sellerGroupIdList) {

        // Wraps the id list as an IN condition and reuses updateOriginalRelationBy, so the
        // group-list rule lives in one place.
        return updateOriginalRelationBy(updateEntity, criteria -> criteria.andPreInvoiceIdIn(preInvoiceIdList), sellerGroupIdList);
    }

    @Override
    public int updateOriginalRelationBy(InvSellerPreOriginalSalesDetailEntity updateEntity, Consumer<InvSellerPreOriginalSalesDetailExample.Criteria> condition, List<Long> sellerGroupIdList) {
        InvSellerPreOriginalSalesDetailExample example = new InvSellerPreOriginalSalesDetailExample();
        InvSellerPreOriginalSalesDetailExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && CollectionUtils.isNotEmpty(sellerGroupIdList)) {
            criteria.andSellerGroupIdIn(sellerGroupIdList);
        }
        return invSellerPreOriginalSalesDetailDao.updateByExampleSelective(updateEntity, example);
    }

    @Override
    public long countOriginalRelationBy(Consumer<InvSellerPreOriginalSalesDetailExample.Criteria> condition,
                                        Long sellerGroupId) {
        InvSellerPreOriginalSalesDetailExample example = new InvSellerPreOriginalSalesDetailExample();
        InvSellerPreOriginalSalesDetailExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }

        return invSellerPreOriginalSalesDetailDao.countByExample(example);
    }

    /**
     * Returns a tuple of the total matching count and one page of rows. pageNo is 1-based, and
     * both pageNo and pageSize must be non-null, because the int arithmetic below unboxes them.
     */
    @Override
    public Tuple2<Long, List<InvSellerPreOriginalSalesDetailEntity>> selectOriginalRelationPage(Consumer<InvSellerPreOriginalSalesDetailExample.Criteria> condition,
                                                                                                Long sellerGroupId,
                                                                                                Integer pageNo,
                                                                                                Integer pageSize) {
        InvSellerPreOriginalSalesDetailExample example = new InvSellerPreOriginalSalesDetailExample();
        InvSellerPreOriginalSalesDetailExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }

        // The count runs on the example before offset and limit are set, so the tuple's first
        // element covers all matching rows, not just this page.
        long count = invSellerPreOriginalSalesDetailDao.countByExample(example);
        // Example: pageNo 3 with pageSize 20 gives offset 40 and limit 20, which covers rows 41 to
        // 60. A pageNo of 0 would give offset -20.
        example.setOffset((pageNo - 1) * pageSize);
        example.setLimit(pageSize);
        List<InvSellerPreOriginalSalesDetailEntity> list = invSellerPreOriginalSalesDetailDao.selectByExample(example);
        return Tuple.of(count, list);
    }

    @Override
    public <T> List<T> selectPreSalesFieldsByExample(Consumer<InvSellerPreSalesDetailExample.Criteria> condition,
                                                     Long sellerGroupId,
                                                     List<String> fields,
                                                     Function<InvSellerPreSalesDetailEntity, T> convertFunc) {
        // Same condition-plus-group pattern applied to the pre sales table, with projection done
        // through its extension DAO.
        InvSellerPreSalesDetailExample example = new InvSellerPreSalesDetailExample();
        InvSellerPreSalesDetailExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        if (sellerInvoiceProperties.getSharingSwitch() && Objects.nonNull(sellerGroupId)) {
            criteria.andSellerGroupIdEqualTo(sellerGroupId);
        }
        // Rows are mapped with convertFunc and deduplicated by equals of T, keeping
        // first-encounter order.
        return invSellerPreSalesDetailDaoExt.selectFieldsByExample(example, fields).stream().map(convertFunc).distinct().collect(Collectors.toList());
    }

    @Override
    public int batchInsertPreOriginalDetailList(List<InvSellerPreOriginalSalesDetailEntity> list) {
        // A null or empty list returns 0 without any DAO call.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        // Wraps the list with the configured batch-insert number and passes it to the extension
        // DAO. The returned int is whatever count that DAO reports.
        return invSellerPreOriginalSalesDetailDaoExt.batchInsertPreOriginalSalesDetails(BatchParameter.wrap(list, sellerInvoiceProperties.getBatchInsertNum()));
    }

    @Override
    public int batchInsertPreSalesDetailList(List<InvSellerPreSalesDetailEntity> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        // Same pattern for pre sales rows, using the configured batch size from the shared
        // properties.
        return invSellerPreSalesDetailDaoExt.batchInsertPreSalesDetailsFromNew(BatchParameter.wrap(list, sellerInvoiceProperties.getBatchInsertNum()));
    }

    @Override
    public int batchInsertPreBillDetailList(List<InvSellerPreBillDetailEntity> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        // Same pattern for pre bill rows. An empty or null list has already returned 0 above.
        return invSellerPreBillDetailExtDao.batchInsertPreBillDetailFromNew(BatchParameter.wrap(list, sellerInvoiceProperties.getBatchInsertNum()));
    }
}
