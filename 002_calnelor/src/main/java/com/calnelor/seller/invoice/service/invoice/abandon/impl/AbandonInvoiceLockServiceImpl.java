/*
 * Locks invoices for abandonment and unlocks them again, cascading to the entities that abandoning
 * a red invoice touches, and restores a blue invoice once its red invoice is gone. Both
 * lockInvoice and unlockInvoice call classify, which splits a batch into two sets: blue
 * pre-invoices reached through red-flush invoices, and red invoices paired with their blue
 * invoices. Locking checks eligibility with a count query before each lock update and throws on
 * any mismatch, so the transaction rolls back every lock already written. Database queries are
 * scoped by a seller group id taken from the entities, except in lockPreInvoice, which reads it
 * from the current user.
 */
package com.calnelor.seller.invoice.service.invoice.abandon.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.collaborative.enums.InvoiceSendType;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.InvoiceOrigin;
import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
import com.calnelor.seller.invoice.constant.enums.AuditTypeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceLockFlag;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.repository.dao.InvApplyAuditBillDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerRedMapBlueDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueEntity;
import com.calnelor.seller.invoice.service.cooperation.CooperationService;
import com.calnelor.seller.invoice.service.invoice.InvoiceLockService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.abandon.AbandonInvoiceLockService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceLogisticsService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class AbandonInvoiceLockServiceImpl implements AbandonInvoiceLockService {
    private static final Logger logger = LoggerFactory.getLogger(AbandonInvoiceLockServiceImpl.class);

    @Autowired
    private InvoiceLockService invoiceLockService;

    @Autowired
    private InvSellerRedMapBlueDao redMapBlueDao;

    @Autowired
    private InvSellerInvoiceDaoExt invSellerInvoiceDaoExt;

    @Autowired
    private InvApplyAuditBillDao applyAuditBillDao;

    @Autowired
    private SellerInvoiceLogisticsService sellerInvoiceLogisticsService;

    @Autowired
    private CooperationService cooperationService;

    @Autowired
    private SellerInvoiceManager sellerInvoiceManager;

    @Autowired
    private PreInvoiceDataService preInvoiceDataService;

    @Autowired
    private PreInvoiceOperationDataService preInvoiceOperationDataService;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    /**
     * Read only by lockPreInvoice, to get the seller group id from the current user context.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Returns false only for an empty list; every other path either throws or returns true. All
     * queries use the first invoice's seller group id. Because rollbackFor covers checked
     * exceptions too, any failure undoes the main lock together with the pre-invoice and
     * blue-invoice locks.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean lockInvoice(List<InvSellerInvoiceEntity> invoiceList) {
        if(CollectionUtils.isEmpty(invoiceList)) {
            return false;
        }
        // Duplicate ids stay in this list, so its size would exceed the number of matching rows
        // and the check below would throw.
        List<Long> invoiceIdList = invoiceList.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList());

        long count = sellerInvoiceDataService.countByCondition(
                criteria -> criteria
                        .andIdIn(invoiceIdList)
                        .andStatusIn(
                                Lists.newArrayList(InvoiceStatus.NORMAL.value(), InvoiceStatus.PENDING.value())
                        )
                        .andLockFlagNotIn(
                                Lists.newArrayList(Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4))
                        ),
                invoiceList.get(0).getSellerGroupId()
        );
        // Example: three ids, one of which already has lock flag 2, give count 2, not 3. The call
        // throws before any lock is written.
        if(count != invoiceIdList.size()) {
            logger.warn("作废发票失败");
            throw new RuntimeException("发票正在其他操作，无法作废，请稍后重试!");
        }

        // The monitor is the interned string of the list's hash, so concurrent calls in this JVM
        // with an equal id list in the same order run one at a time. Lists with different hashes
        // do not block each other.
        synchronized (String.valueOf(invoiceIdList.hashCode()).intern()) {
            // The number of rows updated is only logged, not compared with the id count.
            int successCount = invoiceLockService.lockInvoice(invoiceIdList, InvoiceLockFlag.ABANDON_LOCK,
                    Lists.newArrayList(InvoiceStatus.NORMAL, InvoiceStatus.PENDING), invoiceList.get(0).getSellerGroupId());
            logger.info("lockInvoice, lock successCount：{}", successCount);

            // Classification runs after the main lock so that the related entities are locked
            // inside the same synchronized block and transaction.
            Tuple2<List<InvSellerPreInvoiceEntity>, Map<InvSellerInvoiceEntity, InvSellerInvoiceEntity>> tuple = classify(invoiceList);

            List<InvSellerPreInvoiceEntity> preInvoiceList = tuple._1;
            Map<InvSellerInvoiceEntity, InvSellerInvoiceEntity> invoiceMap = tuple._2;
            if (!CollectionUtils.isEmpty(preInvoiceList)) {
                lockPreInvoice(preInvoiceList);
            }
            if (!CollectionUtils.isEmpty(invoiceMap)) {
                lockBlueInvoice(invoiceMap);
            }
        }
        return true;
    }

    /**
     * Pre-invoices must all be unlocked (NONE) before any is changed. The seller group id is null
     * when no user is in context.
     */
    private void lockPreInvoice(List<InvSellerPreInvoiceEntity> preInvoiceList) {
        if (CollectionUtils.isEmpty(preInvoiceList)) {
            return;
        }
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        List<Long> preInvoiceIdList = preInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());

        List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntities = preInvoiceDataService.queryByCondition(criteria -> criteria
                .andIdIn(preInvoiceIdList)
                .andLockFlagEqualTo(PreInvoiceLockFlag.NONE.value()),sellerGroupId);
        // Example: two pre-invoice ids where one already carries a lock flag return one row, so
        // the method throws and the enclosing transaction rolls back the invoice lock.
        if(null == invSellerPreInvoiceEntities ||  preInvoiceIdList.size() != invSellerPreInvoiceEntities.size()){
            throw new RuntimeException("正在对释放的预制发票操作，无法作废发票，请稍后重试!");
        }

        InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
        updateEntity.setLockFlag(PreInvoiceLockFlag.ABANDON_RED_LOCK.value());
        // NONE is passed with the ids as the expected current flag. The count of updated rows is
        // only logged.
        int successCount = preInvoiceDataService.updateByIdAndLockFlag(
                updateEntity,
                preInvoiceIdList,
                PreInvoiceLockFlag.NONE.value(),
                sellerGroupId);
        logger.info("lockPreInvoice, successCount:{}", successCount);
    }

    /**
     * Validates each red-to-blue pair first and collects each distinct blue id. It then counts the
     * blue invoices that are NORMAL and not under lock flag 1, 2 or 4, throws on a mismatch, and
     * finally sets ABANDON_RED_LOCK on them.
     */
    private void lockBlueInvoice(Map<InvSellerInvoiceEntity, InvSellerInvoiceEntity> invoiceMap) {
        List<Long> blueInvoiceList = Lists.newArrayList();
        invoiceMap.forEach((invoice, blueInvoice) -> {
            // An exception thrown here escapes forEach, so no blue invoice is counted or locked.
            validateBlueInvoice(invoice, blueInvoice);
            if (!blueInvoiceList.contains(blueInvoice.getId())) {
                blueInvoiceList.add(blueInvoice.getId());
            }
        });

        // The group id comes from whichever blue invoice the HashMap yields first, so all values
        // are expected to share one group.
        Long sellerGroupId = Lists.newArrayList(invoiceMap.values()).get(0).getSellerGroupId();
        long count = sellerInvoiceDataService.countByCondition(
                criteria -> criteria
                        .andIdIn(blueInvoiceList)
                        .andStatusIn(
                                Lists.newArrayList(InvoiceStatus.NORMAL.value())
                        )
                        .andLockFlagNotIn(
                                Lists.newArrayList(Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4))
                        ),
                sellerGroupId
        );
        // Two red invoices against the same blue invoice add its id only once, so the count
        // matches the list size.
        if(count != blueInvoiceList.size()) {
            logger.warn("作废发票失败");
            throw new RuntimeException("正在对红票对应的蓝票操作，无法作废红票");
        }
        // Unlike the call in lockInvoice, this overload is given no status list.
        int successCount = invoiceLockService.lockInvoice(blueInvoiceList, InvoiceLockFlag.ABANDON_RED_LOCK, sellerGroupId);
        logger.info("lockBlueInvoice, successCount:{}", successCount);
    }

    /**
     * The message names the red invoice's code and number and the code and number of its origin
     * blue invoice. It throws only when the blue invoice is abandoned (suffix 已作废) or its lock
     * flag is not UNLOCK (suffix 已锁定).
     */
    private void validateBlueInvoice(InvSellerInvoiceEntity invoice, InvSellerInvoiceEntity blueInvoice) {
        StringBuilder buf = new StringBuilder();
        if (InvoiceStatus.ABANDON.value().equals(blueInvoice.getStatus())
                || InvoiceHCFlag.ALREADY_ALL_HC.value().equals(blueInvoice.getRedFlag())
                || InvoiceHCFlag.ALREADY_SOME_HC.value().equals(blueInvoice.getRedFlag())
                || !InvoiceLockFlag.UNLOCK.value().equals(blueInvoice.getLockFlag())) {
            buf.append("发票代码:").append(invoice.getInvoiceCode()).append(",")
                    .append("发票号码:").append(invoice.getInvoiceNo())
                    .append("对应的蓝票[代码:").append(invoice.getOriginInvoiceCode())
                    .append(",号码:").append(invoice.getOriginInvoiceNo()).append("]");
        } else {
            return;
        }
        // Branch order decides the outcome. Abandoned status is checked first. Either red-flush
        // flag then returns before the lock check is reached, so a blue invoice with
        // ALREADY_SOME_HC and lock flag 2 passes without an exception.
        if (InvoiceStatus.ABANDON.value().equals(blueInvoice.getStatus())) {
            buf.append("已作废");
        } else if (InvoiceHCFlag.ALREADY_ALL_HC.value().equals(blueInvoice.getRedFlag())) {
            return;
        } else if (InvoiceHCFlag.ALREADY_SOME_HC.value().equals(blueInvoice.getRedFlag())) {
            return;
        } else if (!InvoiceLockFlag.UNLOCK.value().equals(blueInvoice.getLockFlag())) {
            buf.append("已锁定");
        }

        throw new RuntimeException(buf.toString());
    }

    @Override
    @Transactional
    public boolean unlockInvoice(List<Long> invoiceIdList, Long sellerGroupId) {
        invoiceLockService.unlockInvoice(invoiceIdList,sellerGroupId);
        // The invoices are reloaded rather than taken from the caller, so classify sees their
        // stored color, origin and pre-invoice id.
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIdList, sellerGroupId);

        Tuple2<List<InvSellerPreInvoiceEntity>, Map<InvSellerInvoiceEntity, InvSellerInvoiceEntity>> tuple = classify(invoiceList);
        Map<InvSellerInvoiceEntity, InvSellerInvoiceEntity> invoiceMap = tuple._2;
        if (!CollectionUtils.isEmpty(invoiceMap)) {
            List<Long> blueInvoiceIdList = Lists.newArrayList();
            // A blue invoice shared by two red invoices is added twice here; the list is not
            // deduplicated.
            invoiceMap.forEach((invoice, blueInvoice) -> blueInvoiceIdList.add(blueInvoice.getId()));
            invoiceLockService.unlockInvoice(blueInvoiceIdList,sellerGroupId);
        }
        List<InvSellerPreInvoiceEntity> preInvoiceList = tuple._1;
        if (!CollectionUtils.isEmpty(preInvoiceList)) {
            List<Long> idList = preInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
            InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
            updateEntity.setLockFlag(PreInvoiceLockFlag.NONE.value());
            // The seller group id is taken from the first pre-invoice returned by classify.
            preInvoiceDataService.updateByIdList(updateEntity, idList, preInvoiceList.get(0).getSellerGroupId());
        }
        return true;
    }

    /**
     * Runs only when the red invoice has both an origin number and an origin code, and a matching
     * blue invoice exists. The blue invoice is then updated with a partial entity carrying its id,
     * an optional status rollback, a red flag chosen by the red invoice's color, and UNLOCK.
     * Logistics data is pushed and a cooperation request is sent. Returns true on every
     * non-throwing path, including when nothing matched.
     */
    @Override
    public boolean updateBlueInvoiceAfterAbandonRedInvoice(InvSellerInvoiceEntity redInvoice) {
        if(!CommonTools.isEmpty(redInvoice.getOriginInvoiceNo()) && !CommonTools.isEmpty(redInvoice.getOriginInvoiceCode())) {
            // 更新对应蓝票的信息
            InvSellerInvoiceEntity blueInvoice = sellerInvoiceDataService.queryByInvoiceNoCode(redInvoice.getOriginInvoiceNo(), redInvoice.getOriginInvoiceCode(), redInvoice.getSellerGroupId());
            if (blueInvoice != null) {
                InvSellerInvoiceEntity invoice = new InvSellerInvoiceEntity();
                invoice.setId(blueInvoice.getId());
                // Only a blue invoice whose audit type is REDFLUSH_AUDIT_OVER gets its status set
                // back to AUDIT_PASS.
                if (AuditTypeEnum.REDFLUSH_AUDIT_OVER.getType().equals(blueInvoice.getAuditType())) {
                    invoice.setStatus(InvoiceStatus.AUDIT_PASS.value()); //回滚审核状态
                }
                if (InvoiceColor.RED.value().equals(redInvoice.getInvoiceColor())) {
                    logger.info("发票是红票");
                    // RED color: the flag is recomputed from the red invoices still left against
                    // this blue invoice. HC color: the flag is reset to NORMAL outright.
                    invoice.setRedFlag(getRedFlag(blueInvoice, redInvoice.getId())); // 红字标识
                } else if (InvoiceColor.HC.value().equals(redInvoice.getInvoiceColor())) {
                    // 发票是红冲票
                    logger.info("发票是红冲票");
                    invoice.setRedFlag(InvoiceHCFlag.NORMAL.value()); // 可操作
                }
                invoice.setLockFlag(InvoiceLockFlag.UNLOCK.value());
                sellerInvoiceDataService.updateById(invoice, blueInvoice.getId(), blueInvoice.getSellerGroupId());
                MsLogisticsDataRequest request = new MsLogisticsDataRequest();
                request.setSender(Integer.valueOf(1));
                request.setFileType(Integer.valueOf(2));
                request.setInvoiceCode(blueInvoice.getInvoiceCode());
                request.setInvoiceNo(blueInvoice.getInvoiceNo());
                logger.info("handlerRedFlushSuccessInvoice 推送的发票代码:{},推送的发票号码:{}", blueInvoice.getInvoiceCode(), blueInvoice.getInvoiceNo());
                // The push and the cooperation request both use the blue invoice, not the
                // abandoned red one.
                Response pushResponse = sellerInvoiceLogisticsService.pushInvoiceData(request);
                logger.info("handlerRedFlushSuccessInvoice 推送结果: {}", pushResponse.toString());
                // Sends the single blue invoice id to both the PURCHASER and ERP targets with an
                // empty parameter map.
                cooperationService.sendCooperationRequest(Arrays.asList(new Long[]{blueInvoice.getId()}),
                        new HashMap(), Lists.newArrayList(new InvoiceSendType[]{InvoiceSendType.PURCHASER, InvoiceSendType.ERP}));
            }
        }
        return true;
    }

    /**
     * Makes one blue-invoice lookup for each qualifying red invoice, plus up to two batch queries
     * for the red-flush pre-invoices. Both results start empty and stay empty when nothing
     * qualifies.
     */
    private Tuple2<List<InvSellerPreInvoiceEntity>, Map<InvSellerInvoiceEntity, InvSellerInvoiceEntity>>  classify(List<InvSellerInvoiceEntity> invoiceList) {
        List<InvSellerPreInvoiceEntity> preInvoiceList = Lists.newArrayList();
        Map<InvSellerInvoiceEntity, InvSellerInvoiceEntity> invoiceMap = Maps.newHashMap();
        List<Long> redPreInvoiceList = Lists.newArrayList();
        invoiceList.forEach(invoice -> {
            // Example: the batch [HC invoice with pre-invoice id 10, RED invoice with origin
            // number and code, DRAW_OUT RED invoice] yields [10] here, maps the second invoice to
            // its blue invoice, and ignores the third. Invoices of any other color fall through
            // both branches.
            if(InvoiceColor.HC.value().equals(invoice.getInvoiceColor())
                    && !InvoiceOrigin.DRAW_OUT.value().equals(invoice.getInvoiceOrigin())) {
                // 红冲票的预制发票放到一个列表里 后续需要进一步处理
                redPreInvoiceList.add(invoice.getPreInvoiceId());

            } else if( InvoiceColor.RED.value().equals(invoice.getInvoiceColor())
                    && StringUtils.isNotBlank(invoice.getOriginInvoiceNo())
                    && StringUtils.isNotBlank(invoice.getOriginInvoiceCode())
                    && !InvoiceOrigin.DRAW_OUT.value().equals(invoice.getInvoiceOrigin())) {
                // 红票及其对应的蓝票 放到一个 map里， 后续处理
                InvSellerInvoiceEntity blueInvoice = sellerInvoiceDataService.queryByInvoiceNoCode(invoice.getOriginInvoiceNo(), invoice.getOriginInvoiceCode(), invoice.getSellerGroupId());
                // A red invoice whose blue invoice is not found is left out of the map, so none of
                // the lock, validate or unlock steps touch it.
                if(blueInvoice != null) {
                    invoiceMap.put(invoice, blueInvoice);
                }
            }
        });

        if(!CollectionUtils.isEmpty(redPreInvoiceList)) {
            // Maps each red-flush pre-invoice id to its blue pre-invoice through the mapping
            // table, using the first invoice's seller group id.
            List<InvSellerRedMapBlueEntity> mapBlueEntityList = preInvoiceOperationDataService.queryByRedPreIdList(redPreInvoiceList, invoiceList.get(0).getSellerGroupId());

            if(!CollectionUtils.isEmpty(mapBlueEntityList)) {
                List<Long> preInvoiceIdList = mapBlueEntityList.stream().map(InvSellerRedMapBlueEntity::getBluePreId).collect(Collectors.toList());
                // This replaces the empty list only when mapping rows exist; the seller group id
                // comes from the first mapping row.
                preInvoiceList = preInvoiceDataService.queryByPreInvoiceIds(preInvoiceIdList, mapBlueEntityList.get(0).getSellerGroupId());
            }
        }

        return Tuple.of(preInvoiceList, invoiceMap);
    }

    /**
     * Looks up the red invoices that still reference the blue invoice's code and number, excluding
     * the red invoice being abandoned. If none remain the result is NORMAL, otherwise
     * ALREADY_SOME_HC.
     */
    private Integer getRedFlag(InvSellerInvoiceEntity blue, Long excludeRed) {
        return CollectionUtils.isEmpty(sellerInvoiceManager.getRedInvoiceByOriginCodeAndNo(
                blue.getInvoiceCode(), blue.getInvoiceNo(), Arrays.asList(excludeRed), blue.getSellerGroupId())) ? InvoiceHCFlag.NORMAL.value() : InvoiceHCFlag.ALREADY_SOME_HC.value();
    }
}
