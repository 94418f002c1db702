/*
 * Manages pre-invoice rows for the seller invoicing flow: moving their status through the issue
 * cycle, bulk-updating their fields, checking whether whole batches may be deleted, and building
 * the display model of one pre-invoice from its row and item rows. Locking moves rows from
 * PENDING_INVOICE to MAKE_OUT_ING, and both unlock methods move back only rows still in
 * MAKE_OUT_ING. Successful issue results are written back as INVOICED with their numbers. Many
 * methods take the seller group id from the current user in userInfoHolder, passing null when
 * there is none; others take it as an argument. fillPreInvoiceInfo first totals the items, then
 * adds discount rows, remark prefixes and summary strings in a fixed order, so later steps can
 * override what earlier ones set.
 */
package com.calnelor.seller.invoice.helper.manager;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.seller.config.client.model.QueryRemarkLimitData;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.PreInvoice;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.PreInvoicePageInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.seller.invoice.client.model.UpdPreInvoiceRequest;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.MakeOutProcessStatus;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.ZeroTaxs;
import com.calnelor.seller.invoice.converters.IssueRequestConverter;
import com.calnelor.seller.invoice.models.entity.PreInvoiceSalesbillNoOrgIdVo;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.dao.InvSellerMakeOutRequestDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.impl.SellerPreInvoiceConvertService;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.InvoiceRemarkUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Spring service built by constructor injection; it holds no mutable state of its own, so every
 * call works only from its arguments, the current user and the injected services.
 */
@Service
public class PreInvoiceManager {

    private static final Logger log = LoggerFactory.getLogger(PreInvoiceManager.class);

    private final SellerPreInvoiceConvertService sellerPreInvoiceConvertService;
    private final InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt;
    private final InvSellerMakeOutRequestDao makeOutRequestDao;
    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
    private final PreInvoiceDataService preInvoiceDataService;
    private final IssueRequestConverter issueRequestConverter;
    private final PreInvoiceItemDataService preInvoiceItemDataService;
    /**
     * Gives the current request's user, whose group id scopes most queries and updates here; when
     * no user or group is present, null is passed as the group id.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final UltramanInvoiceDataService ultramanInvoiceDataService;
    private final PreInvoiceOperationDataService preInvoiceOperationDataService;

    /**
     * REQUIRES_NEW runs the lock in its own transaction when called through the Spring proxy, so a
     * successful lock commits independently of the caller's transaction and a failed one rolls
     * back without marking the caller's.
     */
    @Transactional(
            rollbackFor = Exception.class,
            propagation = Propagation.REQUIRES_NEW
    )
    public boolean lockPreInvoice(List<Long> preInvoiceIds, String issuer) {
        InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
        // MAKE_OUT_ING is the locked state; only rows in it are moved back by unLockPreInvoice and
        // unLockPreInvoiceWithoutTransactional.
        updateEntity.setStatus(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue());
        updateEntity.setUpdateTime(new Date());
        // A blank issuer leaves the invoicer name out of the update entity, so only the status and
        // update time are written for it.
        if (StringUtils.isNotBlank(issuer)) {
            updateEntity.setInvoicerName(issuer);
        }
        // Only rows still PENDING_INVOICE move, which makes this a lock: the call succeeds only if
        // every id was claimed. Duplicate ids make the count fall short and the result false. On a
        // false result this transaction rolls back, so the rows claimed here return to their old
        // status and rows that another request holds stay locked.
        int count = preInvoiceDataService.updateByCondition(updateEntity, criteria -> criteria.andIdIn(preInvoiceIds)
                        .andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue()),
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        //更新记录数量与原预制发票数量一致,更新成功
        if (count != preInvoiceIds.size()) {
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
        return true;
    }

    /**
     * Undoes lockPreInvoice in a separate REQUIRES_NEW transaction: only rows still MAKE_OUT_ING
     * go back to PENDING_INVOICE, so rows already marked INVOICED or moved to any other status
     * stay as they are. The updated row count is discarded, so a partial or empty revert is not
     * reported.
     */
    @Transactional(
            rollbackFor = Exception.class,
            propagation = Propagation.REQUIRES_NEW
    )
    public void unLockPreInvoice(List<Long> preInvoiceIds) {
        InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
        updateEntity.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
        updateEntity.setUpdateTime(new Date());
        preInvoiceDataService.updateByCondition(updateEntity, criteria -> criteria.andIdIn(preInvoiceIds)
                        .andStatusEqualTo(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue()),
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
    }

    /**
     * Same conditional revert as unLockPreInvoice, but without its own transaction, so it commits
     * or rolls back with whatever transaction the caller has open.
     */
    public void unLockPreInvoiceWithoutTransactional(List<Long> preInvoiceIds) {
        InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
        updateEntity.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
        updateEntity.setUpdateTime(new Date());
        preInvoiceDataService.updateByCondition(updateEntity, criteria -> criteria.andIdIn(preInvoiceIds)
                        .andStatusEqualTo(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue()),
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
    }

    /**
     * Writes each successful issue result back to its row as INVOICED together with the issued
     * number, code, date and all-electric number. The update is by id only, with no status
     * condition, and runs one update per result. Long.parseLong throws on a pid that is not a
     * number; results handled before that one stay written unless the caller's transaction rolls
     * back.
     */
    public void updatePreInvoice2MakeOut(List<RestInvoiceInfo> successInvoiceInfoList, Long sellerGroupId) {
        for (RestInvoiceInfo invoiceInfo : successInvoiceInfoList) {
            InvSellerPreInvoiceEntity entity = new InvSellerPreInvoiceEntity();
            entity.setId(Long.parseLong(invoiceInfo.getPid()));
            entity.setStatus(PreInvoiceStatusEnum.INVOICED.getValue());
            entity.setInvoiceNo(invoiceInfo.getInvoiceNo());
            entity.setInvoiceCode(invoiceInfo.getInvoiceCode());
            entity.setPaperDrawDate(invoiceInfo.getInvoiceDate());
            entity.setAllElectricInvoiceNo(invoiceInfo.getAllElectricInvoiceNo());
            entity.setUpdateTime(new Date());
            preInvoiceDataService.updateById(entity, entity.getId(), sellerGroupId);
        }
    }

    /**
     * Sets only the lock flag column, which is separate from the MAKE_OUT_ING status lock, on
     * every listed id with no status condition, and returns the updated row count.
     */
    public int updateLockFlag(int status, List<Long> preInvoiceIds, Long sellerGroupId) {
        InvSellerPreInvoiceEntity entity = new InvSellerPreInvoiceEntity();
        entity.setLockFlag(status);
        entity.setUpdateTime(new Date());
        return preInvoiceDataService.updateByIdList(entity, preInvoiceIds, sellerGroupId);
    }

    /**
     * Unconditional status write by id list: unlike lockPreInvoice it does not check the current
     * status first, and it returns the updated row count.
     */
    public int updatePreInvoiceStatusByIds(int status, List<Long> preInvoiceIds, Long sellerGroupId) {
        InvSellerPreInvoiceEntity entity = new InvSellerPreInvoiceEntity();
        entity.setStatus(status);
        entity.setUpdateTime(new Date());
        return preInvoiceDataService.updateByIdList(entity, preInvoiceIds, sellerGroupId);
    }

    //更新预制发票的sellerName
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void updateSellerNameBy(String companyName, List<Long> preInvoiceIds, Long sellerGroupId) {
        // Runs in its own REQUIRES_NEW transaction, so the name change commits even if the caller
        // later rolls back.
        InvSellerPreInvoiceEntity entity = new InvSellerPreInvoiceEntity();
        entity.setSellerName(companyName);
        entity.setUpdateTime(new Date());
        preInvoiceDataService.updateByIdList(entity, preInvoiceIds, sellerGroupId);
    }

    /**
     * Loads the items of one pre-invoice in row-number order and inserts after each discounted
     * item a negated discount row. Only the pre-invoice id of the page info is read. The tuple
     * holds the final size, with discount rows counted, and the list; when the query returns null
     * the result is size 0 with a null list.
     */
    public Tuple2<Integer, List<InvSellerPreInvoiceItemEntity>> queryPreInvoiceItems(PreInvoicePageInfo preInvoicePageInfo, Long sellerGroupId) {
        List<InvSellerPreInvoiceItemEntity> itemEntities = preInvoiceItemDataService.queryItemListByPreInvoiceId(preInvoicePageInfo.getPreInvoiceId(), sellerGroupId);
        if (CollectionUtils.isNotEmpty(itemEntities)) {
            // Null row numbers sort first, and the loop below then sets them to 0, which keeps
            // them at the head of the order.
            itemEntities = itemEntities.stream()
                    .sorted(Comparator.comparing(InvSellerPreInvoiceItemEntity::getRowNum, Comparator.nullsFirst(Comparator.<Integer>naturalOrder())))
                    .collect(Collectors.toList());
        }

        int totalSize = null == itemEntities ? 0 : itemEntities.size();
        // isAdd counts the discount rows already inserted, so isAdd + i is the original item's
        // current index. Example: [A (discounted), B] gives totalSize 2; at i=0 A is read and A'
        // inserted at index 1, isAdd becomes 1; at i=1 index 2 reads B, giving [A, A', B] and size
        // 3. The loop bound stays the original count, so inserted rows are never visited.
        int isAdd = 0;
        for (int i = 0; i < totalSize; i++) {
            InvSellerPreInvoiceItemEntity item = itemEntities.get(isAdd + i);
            if (Objects.isNull(item.getRowNum())) {
                item.setRowNum(0);
            }
            // A non-zero discountWithTax requires discountTax and discountWithoutTax to be
            // non-null as well, since all three are negated here.
            if (item.getDiscountWithTax() != null && item.getDiscountWithTax().compareTo(BigDecimal.ZERO) != 0) {
                InvSellerPreInvoiceItemEntity pd = new InvSellerPreInvoiceItemEntity();
                pd.setCargoCode("");
                pd.setCargoName(item.getCargoName());
                pd.setTaxAmount(item.getDiscountTax().multiply(BigDecimal.valueOf(-1)));
                pd.setAmountWithoutTax(item.getDiscountWithoutTax().multiply(BigDecimal.valueOf(-1)));
                pd.setAmountWithTax(item.getDiscountWithTax().multiply(BigDecimal.valueOf(-1)));

                pd.setTaxRate(item.getTaxRate());
                pd.setDeduction(BigDecimal.ZERO);
                pd.setTaxPre(item.getTaxPre());
                pd.setZeroTax(item.getZeroTax());
                pd.setTaxPreCon(item.getTaxPreCon());
                // Inserting directly after the item keeps each discount row next to the line it
                // reduces; the list must be mutable for this add.
                itemEntities.add(i + 1 + isAdd, pd);
                isAdd++;
            }
        }

        return Tuple.of(null == itemEntities ? 0 : itemEntities.size(), itemEntities);
    }

    //根据预制发票id集合查询批次号和原销
    public Tuple2<List<Long>, List<Long>> getBatchNoAndSalesBillIds(List<Long> preInvoiceIds) {
        // Returns (null, null), not empty lists, when the ids are empty or no rows are found.
        if (CollectionUtils.isNotEmpty(preInvoiceIds)) {
            List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntityList = preInvoiceDataService.
                    queryByPreInvoiceIds(preInvoiceIds, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
            if (CollectionUtils.isNotEmpty(invSellerPreInvoiceEntityList)) {
                // The sets remove duplicates, so the returned lists hold distinct values in no
                // fixed order and do not line up with each other or with the input ids.
                Set<Long> batchNos = new HashSet<>();
                Set<Long> salesBillIds = new HashSet<>();
                invSellerPreInvoiceEntityList.forEach(e -> {
                    batchNos.add(e.getBatchNo());
                    // A null sales bill id is added as a null entry; a non-null one is converted
                    // with Long.valueOf.
                    salesBillIds.add((e.getSalesbillId() != null ? Long.valueOf(e.getSalesbillId()) : null));
                });
                return Tuple.of(new ArrayList(batchNos), new ArrayList(salesBillIds));
            }
        }
        return Tuple.of(null, null);
    }

    public List<InvSellerPreInvoiceEntity> getSellerPreInvoiceByIds(List<Long> ids, String orderByClause) {

        // Empty or null ids return an empty list without querying.
        if (CommonTools.isEmpty(ids)) {
            return new ArrayList<>();
        }

        // Rows in DELETE or ABANDONED status are left out; orderByClause is passed through to the
        // query unchanged.
        return preInvoiceDataService.queryByConditionWithSort(criteria -> criteria.andIdIn(ids)
                .andStatusNotIn(Lists.newArrayList(PreInvoiceStatusEnum.DELETE.getValue(), PreInvoiceStatusEnum.ABANDONED.getValue())), orderByClause, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
    }

    /**
     * Batch-level compare-and-set: only rows of the batch whose status is currentPreInvoiceStatus
     * move to preInvoiceStatus, and the returned count tells the caller how many matched.
     */
    public int updatePreInvoiceStatusByBatchNo(PreInvoiceStatusEnum currentPreInvoiceStatus, PreInvoiceStatusEnum preInvoiceStatus, Long batchNo) {
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
        invSellerPreInvoiceEntity.setStatus(preInvoiceStatus.getValue());

        return preInvoiceDataService.updateByCondition(invSellerPreInvoiceEntity, criteria ->
                criteria.andBatchNoEqualTo(batchNo).andStatusEqualTo(currentPreInvoiceStatus.getValue()),Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));

    }

    /*
    <1> 返回true，则说明可以删除 <2>返回false，则说明不可以删除，那么后台的话就不允许删除对应的发票
     */
    public Tuple3<Boolean, String, List<InvSellerPreInvoiceEntity>> preInvoicesCanDel(List<Long> batchNos) {
        //批次号对应的(amount,处于开票中的)
        List<InvSellerPreInvoiceEntity> sellerPreInvoiceEntityList = preInvoiceDataService.queryByCondition(criteria11 -> criteria11.andBatchNoIn(batchNos).andStatusNotIn(Lists.newArrayList(PreInvoiceStatusEnum.ABANDONED.getValue(), PreInvoiceStatusEnum.DELETE.getValue())),Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));

        // With no live rows in the batches the check passes and the method falls through to the
        // success tuple. Every outcome returns the loaded rows as the third element, so callers
        // can reuse them without another query.
        if (CollectionUtils.isNotEmpty(sellerPreInvoiceEntityList)) {
            Map<Long, Tuple2<BigDecimal, List<Long>>> map1 = new HashMap<>();
            //如果该批次中有一个存在开票中或者拆票变更中，则不运行删除，返回false
            for (InvSellerPreInvoiceEntity preInvoiceEntity : sellerPreInvoiceEntityList) {
                if (PreInvoiceStatusEnum.INVOICED.getValue().equals(preInvoiceEntity.getStatus())) {
                    // map1 holds per batch the running sum of amountWithTax over INVOICED rows and
                    // the ids of those rows with the red-flush flag; amountWithTax must be
                    // non-null for the add.
                    Tuple2<BigDecimal, List<Long>> tuple2 = map1.get(preInvoiceEntity.getBatchNo());
                    if (Objects.isNull(tuple2)) {
                        List<Long> list = new ArrayList<>();
                        if (InvoiceHCFlag.HC_INVOICE.value().equals(preInvoiceEntity.getRedFlag())) {
                            list.add(preInvoiceEntity.getId());
                        }
                        map1.put(preInvoiceEntity.getBatchNo(), Tuple.of(preInvoiceEntity.getAmountWithTax(), list));
                    } else {
                        if (InvoiceHCFlag.HC_INVOICE.value().equals(preInvoiceEntity.getRedFlag())) {
                            tuple2._2.add(preInvoiceEntity.getId());
                        }
                        map1.put(preInvoiceEntity.getBatchNo(), Tuple.of(tuple2._1.add(preInvoiceEntity.getAmountWithTax()), tuple2._2));
                    }
                } else if (PreInvoiceStatusEnum.MAKE_OUT_ING.getValue().equals(preInvoiceEntity.getStatus())
                        || PreInvoiceStatusEnum.SPLIT_CHANGING.getValue().equals(preInvoiceEntity.getStatus())) {
                    return Tuple.of(false, "当前预制发票状态为【开票中或者拆票变更中】,id:" + preInvoiceEntity.getId(), sellerPreInvoiceEntityList);
                }
            }

            //取所有批次，如果所有批次优种，全是处于已开发票状态，且这些发票都没有释放，则不允许删除这批次的发票，否则让删除
            if (map1.keySet().size() > 0) {
                List<Long> list = new ArrayList<>();
                for (Map.Entry<Long, Tuple2<BigDecimal, List<Long>>> entry : map1.entrySet()) {
                    // A batch passes only when its invoiced amounts cancel to exactly zero.
                    // Example: a blue row of 100.00 and a red row of -100.00 sum to 0, and the red
                    // row's id goes on to the release check; a lone blue row of 100.00 fails here.
                    if (entry.getValue()._1.doubleValue() != 0.0) {
                        return Tuple.of(false, "批次下的预制发票存在已开票，且不是红冲释放预制发票", sellerPreInvoiceEntityList);
                    }
                    list.addAll(entry.getValue()._2);
                }

                // The red-row ids from all passing batches are checked together, so a release
                // problem in one batch fails the whole call.
                if (CollectionUtils.isNotEmpty(list)) {
                    long illegalCount = 0;
                    // With the switch on, only successful RELEASE or NOT_RELEASE records count.
                    // For an id with several records, the merge keeps the one with the later
                    // update time, or the later-listed one on a tie. Any kept NOT_RELEASE record
                    // blocks deletion.
                    if (sellerInvoiceProperties.isDeletePreInvoiceReleaseCheck()) {
                        // 查出对应的冲红释放记录，每个预制发票按更新时间保留一条 <预制发票id - 冲红释放记录>
                        Map<Long, InvSellerMakeOutRequestEntity> makeOutRequestEntities = preInvoiceOperationDataService.queryFieldsByCondition(
                                criteria -> criteria
                                        .andPreInvoiceIdIn(list)
                                        .andProcessStatusEqualTo(MakeOutProcessStatus.SUCCESS.value())
                                        .andReleaseTypeIn(Lists.newArrayList(PreInvoiceReleaseType.RELEASE.value(), PreInvoiceReleaseType.NOT_RELEASE.value()))
                                , Lists.newArrayList("id", "pre_invoice_id", "release_type", "update_time"))
                                .stream().collect(Collectors.toMap(InvSellerMakeOutRequestEntity::getPreInvoiceId, r -> r,
                                        (a, b) -> a.getUpdateTime().compareTo(b.getUpdateTime()) > 0 ? a : b));

                        // 取各个预制发票对应的释放记录进行比对，若其中有一注未释放的，则不允许删除
                        illegalCount = makeOutRequestEntities.values().stream()
                                .filter(r -> PreInvoiceReleaseType.NOT_RELEASE.value().equals(r.getReleaseType())).count();

                    } else {
                        // With the switch off, every matching record is counted directly by its
                        // literal process status and release type codes, with no per-id
                        // latest-record selection, so any single match blocks deletion.
                        InvSellerMakeOutRequestExample makeOutRequestExample = new InvSellerMakeOutRequestExample();
                        makeOutRequestExample.createCriteria().andPreInvoiceIdIn(list).andProcessStatusEqualTo(1).andReleaseTypeEqualTo(3);
                        illegalCount = makeOutRequestDao.countByExample(makeOutRequestExample);
                    }

                    if (illegalCount > 0) {
                        // The message lists every red-row id that was checked, not only those with
                        // a blocking record.
                        return Tuple.of(false, "批次下的预制发票存在红冲不释放的场景,id:" + list.toString(), sellerPreInvoiceEntityList);
                    }
                }
            }
        }
        // Reached when nothing blocked deletion, including when no live rows were found for the
        // batches.
        return Tuple.of(true, "校验成功", sellerPreInvoiceEntityList);
    }

    /**
     * Builds one query object per sales bill group and resolves them all in a single DAO call, so
     * the size of the result depends on what that query matches, not on the number of groups.
     */
    public List<InvSellerPreInvoiceEntity> getPreInvoice(Map<String, List<InvSellerPreOriginalSalesDetailEntity>> groupByPreOriginalSales
            , Map<String, Long> salesbillNoByOrgIdMap) {
        List<PreInvoiceSalesbillNoOrgIdVo> list = new ArrayList<>();
        for (Map.Entry<String, List<InvSellerPreOriginalSalesDetailEntity>> entry : groupByPreOriginalSales.entrySet()) {
            String billNo = entry.getKey();
            List<InvSellerPreOriginalSalesDetailEntity> preOriginalSalesDetailEntityList = entry.getValue();
            // The TreeSet keyed on preInvoiceId removes duplicate ids, keeping the first detail
            // row met for each, and sorts the rows by ascending id before the ids are collected.
            preOriginalSalesDetailEntityList =
                    preOriginalSalesDetailEntityList.stream().collect(Collectors.collectingAndThen(
                            Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(c -> c.getPreInvoiceId()))), ArrayList::new));

            PreInvoiceSalesbillNoOrgIdVo preInvoiceSalesbillNoOrgIdVo = new PreInvoiceSalesbillNoOrgIdVo();
            // The org id comes from the bill number; a bill missing from the map gives a null org
            // id.
            preInvoiceSalesbillNoOrgIdVo.setOrgId(salesbillNoByOrgIdMap.get(billNo));
            List<Long> preInvoiceIds = preOriginalSalesDetailEntityList.stream().map(InvSellerPreOriginalSalesDetailEntity::getPreInvoiceId).collect(Collectors.toList());
            preInvoiceSalesbillNoOrgIdVo.setPreInvoiceIds(preInvoiceIds);

            // With sharing on, the seller group id is taken from the first detail row, so each
            // group's list must be non-empty.
            if (sellerInvoiceProperties.getSharingSwitch()){
                preInvoiceSalesbillNoOrgIdVo.setSellerGroupId(preOriginalSalesDetailEntityList.get(0).getSellerGroupId());
            }
            list.add(preInvoiceSalesbillNoOrgIdVo);
        }
        return invSellerPreInvoiceDaoExt.getPreInvoice(list);
    }

    /**
     * Writes only the remark, passing null through as well, and returns the updated row count.
     */
    public int updatePreRemarkByIds(String remark, List<Long> ids, Long sellerGroupId) {
        InvSellerPreInvoiceEntity entity = new InvSellerPreInvoiceEntity();
        entity.setRemark(remark);
        return preInvoiceDataService.updateByIdList(entity, ids, sellerGroupId);
    }


    /**
     * The remark is always placed on the update entity, even when null. The purchaser name is
     * skipped when empty, while every other field is copied whenever it is non-null, so an empty
     * string for them is passed on to the update.
     */
    public int updatePreInvoiceByIds(String remark, UpdPreInvoiceRequest updPreInvoiceRequest, List<Long> ids, Long sellerGroupId) {
        InvSellerPreInvoiceEntity entity = new InvSellerPreInvoiceEntity();
        entity.setRemark(remark);
        if (StringUtils.isNotEmpty(updPreInvoiceRequest.getPurchaserName())) {
            entity.setPurchaserName(updPreInvoiceRequest.getPurchaserName());
        }
        if (updPreInvoiceRequest.getPurchaserTaxNo() != null) {
            entity.setPurchaserTaxNo(updPreInvoiceRequest.getPurchaserTaxNo());
        }
        if (updPreInvoiceRequest.getPurchaserAddress() != null) {
            entity.setPurchaserAddress(updPreInvoiceRequest.getPurchaserAddress());
        }
        if (updPreInvoiceRequest.getPurchaserTel() != null) {
            entity.setPurchaserTel(updPreInvoiceRequest.getPurchaserTel());
        }
        if (updPreInvoiceRequest.getPurchaserBankName() != null) {
            entity.setPurchaserBankName(updPreInvoiceRequest.getPurchaserBankName());
        }
        if (updPreInvoiceRequest.getPurchaserBankAccount() != null) {
            entity.setPurchaserBankAccount(updPreInvoiceRequest.getPurchaserBankAccount());
        }
        if (updPreInvoiceRequest.getInvoicerName() != null) {
            entity.setInvoicerName(updPreInvoiceRequest.getInvoicerName());
        }
        if (updPreInvoiceRequest.getCashierName() != null) {
            entity.setCashierName(updPreInvoiceRequest.getCashierName());
        }
        if (updPreInvoiceRequest.getCheckerName() != null) {
            entity.setCheckerName(updPreInvoiceRequest.getCheckerName());
        }
        return preInvoiceDataService.updateByIdList(entity, ids, sellerGroupId);
    }


    public PreInvoice fillPreInvoiceInfo(InvSellerPreInvoiceEntity preInvoiceEntity
            , List<InvSellerPreInvoiceItemEntity> preInvoiceItemEntities
            , String backupDrawer) {
        // The JSON round trip copies fields by matching property names; entity fields with no
        // counterpart in PreInvoice are dropped.
        PreInvoice preInvoice = JSON.parseObject(JSON.toJSONString(preInvoiceEntity), PreInvoice.class);
        // Totals are computed from the raw items before the detail list exists, and they overwrite
        // any totals copied from the entity.
        setPreInvoiceAmountScale(preInvoice, preInvoiceItemEntities);
        List<PreInvoiceDetail> itemList = Lists.newArrayList();
        // map counts the original items per zero-tax flag, with blank flags counted under NONE,
        // and rateset gathers the distinct rate strings. Discount rows are added to neither, and
        // both feed the summary block further down.
        HashMap<String, Integer> map = Maps.newHashMap();
        HashSet<String> rateset = Sets.newHashSet();
        List<Map<String, Object>> specialAdditionContent = Lists.newArrayList();
        // Special addition content is fetched only for flags that need it; a missing invoice or
        // null content leaves the list empty rather than null.
        if (SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(preInvoiceEntity.getSpecialInvoiceFlag()))) {
            Invoice invoice = ultramanInvoiceDataService.queryInvoiceById(String.valueOf(preInvoiceEntity.getId()));
            Optional.ofNullable(invoice).map(Invoice::getSpecialAdditionContent).ifPresent(specialAdditionContent::addAll);
        }
        preInvoice.setSpecialAdditions(specialAdditionContent);
        // The split rule may be null; every later use checks it first.
        InvoiceSplitrRuleDTO invoiceSplitRuleDTO = localConfigMetadataCacheManager.getInvoiceSplitRuleDTO(preInvoiceEntity.getRuleId());
        for (int i = 0; i < preInvoiceItemEntities.size(); i++) {
            InvSellerPreInvoiceItemEntity item = preInvoiceItemEntities.get(i);

            String zeroTax = item.getZeroTax();

            //按零税率标识统计商品行数
            if (StringUtils.isNotBlank(zeroTax)) {
                Integer total = map.getOrDefault(zeroTax, 0);
                map.put(zeroTax, total + 1);
            } else {
                Integer total = map.getOrDefault(ZeroTaxs.NONE.value(), 0);
                map.put(ZeroTaxs.NONE.value(), total + 1);
            }
            // A null rate adds an empty string, which is later counted as its own distinct rate.
            rateset.add(Optional.ofNullable(item.getTaxRate()).map(rate -> new BigDecimal(rate).toPlainString()).orElse(""));
            log.info("税率set:{}", JsonUtils.writeObjectToJson(rateset));

            PreInvoiceDetail pd = new PreInvoiceDetail();
            BeanUtils.copyProperties(item, pd);
            log.info("before pd {}", pd);
            // A null or zero quantity gives an empty unit price string; otherwise the formatted
            // price is passed through getcustomScale only when the rule has a positive price
            // scale.
            if (Objects.isNull(pd.getQuantity()) || BigDecimal.ZERO.compareTo(pd.getQuantity()) == 0) {
                pd.setUnitPriceStr("");
            } else {
                String unitpriceStr = BigDecimalUtil.decimalFormatUnitprice(item.getUnitPrice());
                //拆分规则中有对应的单价小数位数进行截取
                if (invoiceSplitRuleDTO != null && invoiceSplitRuleDTO.getPriceScale() != null && invoiceSplitRuleDTO.getPriceScale() > 0) {
                    unitpriceStr = BigDecimalUtil.getcustomScale(invoiceSplitRuleDTO.getPriceScale(), unitpriceStr);
                }
                pd.setUnitPriceStr(unitpriceStr);
            }
            //拆分规则要求时清空数量和单价
            if (Objects.nonNull(invoiceSplitRuleDTO) && "1".equals(invoiceSplitRuleDTO.getUnitPriceAmountOps())) {
                pd.setQuantity(BigDecimal.ZERO);
                pd.setUnitPriceStr("");
            }
            itemList.add(pd);
            log.info("after pd {}", pd);
            // 折扣行的value值为负数
            if (item.getDiscountWithTax() != null && item.getDiscountWithTax().compareTo(BigDecimal.ZERO) != 0) {
                pd = new PreInvoiceDetail();
                pd.setCargoCode("");
                pd.setCargoName(item.getCargoName());
                pd.setTaxAmount(item.getDiscountTax().multiply(BigDecimal.valueOf(-1)));
                pd.setAmountWithoutTax(item.getDiscountWithoutTax().multiply(BigDecimal.valueOf(-1)));
                pd.setAmountWithTax(item.getDiscountWithTax().multiply(BigDecimal.valueOf(-1)));

                pd.setTaxRate((item.getTaxRate() != null ? new java.math.BigDecimal(item.getTaxRate()) : null));
                pd.setTaxAmountStr(item.getDiscountTax().toString());
                pd.setDeduction(BigDecimal.ZERO);
                pd.setTaxPre(item.getTaxPre());
                pd.setZeroTax(item.getZeroTax());
                pd.setTaxPreCon(item.getTaxPreCon());
                itemList.add(pd);
            }
        }
        preInvoice.setPreInvoiceDetails(itemList);
        //开票人为空且非全电发票时，使用外部传的值
        if (StringUtils.isEmpty(preInvoice.getInvoicerName()) && !TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(preInvoice.getTaxInvoiceSource())) {
            preInvoice.setInvoicerName(backupDrawer);
        }
        // Sums deductions over all detail rows, where discount rows add zero; every copied item
        // deduction must be non-null for the reduce. Example: deductions 30 and 20 give a remark
        // starting "差额征税: 50 " followed by the old remark, or by nothing when it was null.
        BigDecimal deductionAmount = preInvoice.getPreInvoiceDetails().stream()
                .map(PreInvoiceDetail::getDeduction)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        if (deductionAmount.compareTo(new BigDecimal(0)) > 0) {
            preInvoice.setRemark("差额征税: " + deductionAmount + " " + StringUtils.defaultString(preInvoice.getRemark()));
        }

        // Truncation runs after the deduction prefix is added, so the prefix counts toward the
        // rule's length limit; CRLF becomes <br/> only after truncation, so the limit applies to
        // the raw text.
        String remark = substringOfRemark(preInvoiceEntity.getRuleId(), preInvoice.getRemark());
        preInvoice.setRemark(StringUtils.replace(remark, "\r\n", "<br/>"));
        // The default applies only when the copied flag is empty, and the entity's flag below
        // replaces it whenever present.
        if (StringUtils.isEmpty(preInvoice.getSpecialInvoiceFlag())) {
            preInvoice.setSpecialInvoiceFlag(SpecialInvoiceFlagEnum.DEFAULT.getValue());
        }
        if (preInvoiceEntity.getSpecialInvoiceFlag() != null) {
            preInvoice.setSpecialInvoiceFlag(preInvoiceEntity.getSpecialInvoiceFlag().toString());
        }
        preInvoice.setSaleListFileFlag((preInvoiceEntity.getSaleListFileFlag() != null ? Integer.valueOf(preInvoiceEntity.getSaleListFileFlag()) : null));
        if (!Objects.isNull(preInvoiceEntity.getDisplayPriceQuality())) {
            preInvoice.setDisplayPriceQuality(preInvoiceEntity.getDisplayPriceQuality());
        }

        // The summary block below runs after this call, so when it applies, its invoice-level
        // strings are the ones that remain.
        sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(preInvoice, preInvoice.getPreInvoiceDetails());

        //仅打印销售清单或商品行大于8时设置***
        if (Objects.equals(preInvoice.getSaleListFileFlag(), 1) || preInvoiceItemEntities.size() > 8) {
            int totalItems = preInvoiceItemEntities.size();
            Integer count1 = map.getOrDefault(ZeroTaxs.ONE.value(), 0);
            Integer count2 = map.getOrDefault(ZeroTaxs.TWO.value(), 0);
            Integer count3 = map.getOrDefault(ZeroTaxs.THREE.value(), 0);
            //所有的商品都是免税
            if (count1 == totalItems) {
                preInvoice.setTaxRateStr("免税");
                preInvoice.setTaxAmountStr("***");
                preInvoice.setAmountWithoutTaxStr("***");
                preInvoice.setAmountWithTaxStr("***");
                //所有的商品都是不征税
            } else if (count2 == totalItems) {
                preInvoice.setTaxRateStr("不征税");
                preInvoice.setTaxAmountStr("***");
                preInvoice.setAmountWithoutTaxStr("***");
                preInvoice.setAmountWithTaxStr("***");
                //所有的商品都是免税或者不征税
            } else if (count1 + count2 == totalItems) {
                preInvoice.setTaxRateStr("0%");
                preInvoice.setTaxAmountStr("***");
                preInvoice.setAmountWithoutTaxStr("***");
                preInvoice.setAmountWithTaxStr("***");
                //商品具有一致的税率
            } else if (rateset.size() == 1) {
                String taxRate = "";
                for (String s : rateset) {
                    taxRate = s;
                }
                try {
                    NumberFormat num = NumberFormat.getPercentInstance();
                    num.setMaximumIntegerDigits(3);
                    num.setMaximumFractionDigits(3);
                    double v = Double.parseDouble(taxRate);
                    taxRate = num.format(v);
                } catch (Exception e) {
                    log.warn("税率格式化异常");
                }
                preInvoice.setTaxRateStr(taxRate);
                // Summary amounts are the totals from setPreInvoiceAmountScale rounded to two
                // places HALF_UP, so amounts already at two places are unchanged.
                preInvoice.setTaxAmountStr(preInvoice.getTaxAmount().setScale(2, RoundingMode.HALF_UP).toPlainString());
                preInvoice.setAmountWithoutTaxStr(preInvoice.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
                preInvoice.setAmountWithTaxStr(preInvoice.getAmountWithTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
                //其他情况：税率不一致
            } else {
                preInvoice.setTaxRateStr("");
                preInvoice.setTaxAmountStr(preInvoice.getTaxAmount().setScale(2, RoundingMode.HALF_UP).toPlainString());
                preInvoice.setAmountWithoutTaxStr(preInvoice.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
                preInvoice.setAmountWithTaxStr(preInvoice.getAmountWithTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
            }
        }
        if (StringUtils.equals(preInvoiceEntity.getInvoiceType(), InvoiceType.VEHICLE.value())) {
            // Vehicle invoices re-read their row by primary id and the entity's own seller group
            // id to build the vehicle section.
            preInvoice.setPreInvoiceVehicleInfo(issueRequestConverter.convertFromVehicleEntity(preInvoiceDataService.queryByPrimaryId(preInvoiceEntity.getId(), preInvoiceEntity.getSellerGroupId())));
        }
        if (StringUtils.equalsAny(preInvoice.getInvoiceType(), InvoiceType.SZ.value(), InvoiceType.CZ.value())) {
            //SZ、CZ类型的发票收款人和复核人置为空串
            preInvoice.setCashierName("");
            preInvoice.setCheckerName("");
        }
        return preInvoice;
    }

    /**
     * Rounds each item's tax and net amount to two places HALF_UP before summing, and subtracts
     * each non-zero discount rounded the same way. Example: two items with tax 0.005 each give
     * 0.01 + 0.01 = 0.02, where rounding the raw sum 0.010 would give 0.01. The total with tax is
     * derived as net plus tax rather than summed from item totals. Each item's taxAmount and
     * amountWithoutTax must be non-null.
     */
    private void setPreInvoiceAmountScale(PreInvoice preInvoice, final List<InvSellerPreInvoiceItemEntity> preInvoiceItemEntities) {
        BigDecimal taxAmount = BigDecimal.ZERO;
        BigDecimal amountWithoutTax = BigDecimal.ZERO;
        for (InvSellerPreInvoiceItemEntity item : preInvoiceItemEntities) {
            taxAmount = taxAmount.add(item.getTaxAmount().setScale(2, RoundingMode.HALF_UP));
            if (null != item.getDiscountTax() && item.getDiscountTax().compareTo(BigDecimal.ZERO) != 0) {
                taxAmount = taxAmount.subtract(item.getDiscountTax().setScale(2, RoundingMode.HALF_UP));
            }
            amountWithoutTax = amountWithoutTax.add(item.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP));
            if (null != item.getDiscountWithoutTax() && item.getDiscountWithoutTax().compareTo(BigDecimal.ZERO) != 0) {
                amountWithoutTax = amountWithoutTax.subtract(item.getDiscountWithoutTax().setScale(2, RoundingMode.HALF_UP));
            }
        }
        preInvoice.setTaxAmount(taxAmount);
        preInvoice.setTaxAmountStr(taxAmount.toString());
        preInvoice.setAmountWithoutTax(amountWithoutTax);
        preInvoice.setAmountWithoutTaxStr(amountWithoutTax.toString());
        preInvoice.setAmountWithTax(amountWithoutTax.add(taxAmount));
        preInvoice.setAmountWithTaxStr(amountWithoutTax.add(taxAmount).toString());
    }

    /**
     * Applies the first remark limit whose split rule id equals ruleId; a null list or no matching
     * entry returns the remark unchanged. ruleId must be non-null whenever the list has entries,
     * because equals is called on it.
     */
    public String substringOfRemark(Long ruleId, String remark) {
        List<QueryRemarkLimitData> remarkLimitList = localConfigMetadataCacheManager.queryRemarkLength(ruleId);
        return Optional.ofNullable(remarkLimitList)
                .flatMap(list -> list.stream().filter(r -> ruleId.equals(r.getSplitRuleId())).findFirst())
                .map(r -> InvoiceRemarkUtil.truncateRemark(remark, r.getRemarkLength()))
                .orElse(remark);
    }

    /**
     * Single constructor that Spring uses for injection; it only stores the collaborators.
     */
    public PreInvoiceManager(final SellerPreInvoiceConvertService sellerPreInvoiceConvertService, final InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt, final InvSellerMakeOutRequestDao makeOutRequestDao, final LocalConfigMetadataCacheManager localConfigMetadataCacheManager, final PreInvoiceDataService preInvoiceDataService, final IssueRequestConverter issueRequestConverter, final PreInvoiceItemDataService preInvoiceItemDataService, final UserInfoHolder<UserInfo> userInfoHolder, final SellerInvoiceProperties sellerInvoiceProperties, final UltramanInvoiceDataService ultramanInvoiceDataService, final PreInvoiceOperationDataService preInvoiceOperationDataService) {
        this.sellerPreInvoiceConvertService = sellerPreInvoiceConvertService;
        this.invSellerPreInvoiceDaoExt = invSellerPreInvoiceDaoExt;
        this.makeOutRequestDao = makeOutRequestDao;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.preInvoiceDataService = preInvoiceDataService;
        this.issueRequestConverter = issueRequestConverter;
        this.preInvoiceItemDataService = preInvoiceItemDataService;
        this.userInfoHolder = userInfoHolder;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.ultramanInvoiceDataService = ultramanInvoiceDataService;
        this.preInvoiceOperationDataService = preInvoiceOperationDataService;
    }
}
