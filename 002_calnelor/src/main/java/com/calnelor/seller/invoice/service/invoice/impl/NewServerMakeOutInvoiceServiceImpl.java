/*
 * Issues pre-invoices on the server side. The overridden parent hook records one make-out request
 * row per pre-invoice. The public entry point hands the batch to an asynchronous worker and
 * returns the transaction id at once. The worker is reached through the lazily injected proxy of
 * this same bean. It restores the caller's user info, splits the batch into single-invoice domains
 * and feeds each through the parent's synchronous issuing path, so one failure does not stop the
 * rest. A TipsException releases the pre-invoice lock and, when the retry helper requires it, the
 * red lock on the original blue invoice.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.PreInvoiceRedFlagEnum;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.AutoInvoiceFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.RequestStatus;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.constant.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.converters.IssueRequestConverter;
import com.calnelor.seller.invoice.converters.MsConfigQueryRequestMapper;
import com.calnelor.seller.invoice.converters.RedNotificationMapper;
import com.calnelor.seller.invoice.helper.TaxwareRetryHelper;
import com.calnelor.seller.invoice.helper.UserHolderHelper;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.helper.manager.PriceScaleToTaxWareHelper;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.common.PreInvoiceIssueMonitorService;
import com.calnelor.seller.invoice.service.common.SensorsAnalyticsIssueLogService;
import com.calnelor.seller.invoice.service.invoice.InvoiceFailReasonWriteBillService;
import com.calnelor.seller.invoice.service.invoice.InvoiceWxSendService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.AllElectricInvoiceIssueRetryService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.proxy.InvoiceApiProxy;
import com.calnelor.seller.invoice.service.proxy.model.RestMakeOutInvoiceRequest;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceAmountInfo;
import com.calnelor.seller.invoice.service.red.RedLetterServiceKt;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class NewServerMakeOutInvoiceServiceImpl extends NewClientMakeOutInvoiceServiceImpl {

    private static final Logger log = LoggerFactory.getLogger(NewServerMakeOutInvoiceServiceImpl.class);

    private final IDGenerator idGenerator;
    private final PreInvoiceManager preInvoiceManager;
    private final SellerInvoiceDataService sellerInvoiceDataService;

    /**
     * Injected lazily; in this class it is used only after the issuing loop, to update and insert
     * the batch's issue records.
     */
    private final SellerPreInvoiceService sellerPreInvoiceService;

    private final NewServerMakeOutInvoiceServiceImpl newServerMakeOutInvoiceServiceImpl;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final PreInvoiceOperationDataService preInvoiceOperationDataService;

    public NewServerMakeOutInvoiceServiceImpl(UserInfoHolder<UserInfo> userInfoHolder
            , LocalConfigMetadataCacheManager localConfigMetadataCacheManager
            , RedLetterServiceKt redLetterServiceKt
            , RedNotificationMapper redNotificationMapper
            , UserInfoHelper userInfoHelper
            , PriceScaleToTaxWareHelper priceScaleToTaxWareHelper
            , PreInvoiceItemDataService preInvoiceItemDataService
            , PreInvoiceDataService preInvoiceDataService
            , InvoiceApiProxy invoiceApiProxy
            , SensorsAnalyticsIssueLogService sensorsAnalyticsIssueLogService
            , OperationLogManager operationLogManager
            , PreInvoiceManager preInvoiceManager
            , IDGenerator idGenerator
            , UserHolderHelper userHolderHelper
            , IssueRequestConverter issueRequestConverter
            , SellerInvoiceDataService sellerInvoiceDataService
            , @Lazy SellerPreInvoiceService sellerPreInvoiceService
            , @Lazy NewServerMakeOutInvoiceServiceImpl newServerMakeOutInvoiceServiceImpl
            , SellerInvoiceProperties sellerInvoiceProperties
            , AllElectricInvoiceIssueRetryService allElectricInvoiceIssueRetryService
            , UltramanInvoiceDataService ultramanInvoiceDataService
            , PreInvoiceOperationDataService preInvoiceOperationDataService
            , PreInvoiceIssueMonitorService preInvoiceIssueMonitorService
            , InvoiceWxSendService invoiceWxSendService
            , InvoiceFailReasonWriteBillService invoiceFailWriteBillService
            , MsConfigQueryRequestMapper msConfigQueryRequestMapper) {

        // The parent receives every dependency except the self-proxy; only the ones this subclass
        // uses directly are also kept in its own fields.
        super(userInfoHolder, localConfigMetadataCacheManager, redLetterServiceKt, redNotificationMapper, userInfoHelper, priceScaleToTaxWareHelper
                , preInvoiceItemDataService, preInvoiceDataService, invoiceApiProxy, sensorsAnalyticsIssueLogService, operationLogManager
                , preInvoiceManager, idGenerator, userHolderHelper, issueRequestConverter, sellerPreInvoiceService, sellerInvoiceProperties
                , allElectricInvoiceIssueRetryService, ultramanInvoiceDataService, preInvoiceOperationDataService, preInvoiceIssueMonitorService
                , invoiceWxSendService, invoiceFailWriteBillService, msConfigQueryRequestMapper, sellerInvoiceDataService);
        this.idGenerator = idGenerator;
        this.preInvoiceManager = preInvoiceManager;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.sellerPreInvoiceService = sellerPreInvoiceService;
        this.newServerMakeOutInvoiceServiceImpl = newServerMakeOutInvoiceServiceImpl;
        this.userInfoHolder = userInfoHolder;
        this.preInvoiceOperationDataService = preInvoiceOperationDataService;
    }

    /**
     * Returns the transaction id without waiting for issuing. The batch goes to the asynchronous
     * issuePreInvoice through the self-proxy, together with the user info read on this thread,
     * which the worker thread puts back before issuing.
     */
    @Override
    public Long sendMakeOutRequest(MakeOutPreInvoiceDomain preInvoiceDomain, long[] serialNos, Map<Long, Integer> scaleMap) {

        log.info("sendMakeOutRequest scaleMap = {}", JsonUtils.toJson(scaleMap));

        List<InvSellerPreInvoiceEntity> preInvoiceEntities = preInvoiceDomain.getPreInvoiceEntityList();
        List<Long> pIdList = preInvoiceEntities.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        log.info("sendMakeOutRequest pidList {}", JsonUtils.toJson(pIdList));
        // A caller-supplied scale map wins. Otherwise scales are looked up for all pre-invoice ids
        // under the first entity's seller group, which is used for the whole batch, so the list
        // must not be empty.
        Map<Long, Integer> priceScaleMap = null != scaleMap ? scaleMap :
                priceScaleToTaxWareHelper.getScaleByInvoices(pIdList, String.valueOf(preInvoiceDomain.getPreInvoiceEntityList().get(0).getSellerGroupId()));
        log.info("sendMakeOutRequest priceScaleMap = {}", JsonUtils.toJson(priceScaleMap));

        newServerMakeOutInvoiceServiceImpl.issuePreInvoice(preInvoiceDomain,serialNos,priceScaleMap,userInfoHolder.get());

        return preInvoiceDomain.getTxId();
    }

    /**
     * Builds and batch-inserts one make-out request row per pre-invoice, in list order. Row i
     * carries serialNos[i], and the returned array is indexed the same way by issuePreInvoice.
     */
    @Override
    protected long[] insertOperationLog(MakeOutPreInvoiceDomain preInvoiceDomain) {

        // Fetched first so that an id-generator failure unlocks the pre-invoices and aborts before
        // any row is built or written.
        long[] serialNos = getSerialNos(preInvoiceDomain);

        List<InvSellerPreInvoiceEntity> preInvoiceList = preInvoiceDomain.getPreInvoiceEntityList();

        List<InvSellerMakeOutRequestEntity> entityList = new ArrayList<>(preInvoiceList.size());
        int count = 0;
        // Pre-invoices flagged with either of the two HC original flags may inherit the release
        // type of their earlier request rows, so their ids are gathered for a single lookup.
        List<Long> redFlushPreIds = preInvoiceList.stream()
                .filter(r -> PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC.value().equals(r.getRedFlag())
                        || PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC_RED_NO.value().equals(r.getRedFlag()))
                .map(InvSellerPreInvoiceEntity::getId)
                .collect(Collectors.toList());
        Map<Long, InvSellerMakeOutRequestEntity> redFlushPreIdMap = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(redFlushPreIds)) {
            // Only four columns are fetched, and create_time must stay among them because the
            // merge function compares it. When a pre-invoice has several earlier rows, the newer
            // is kept: rows at t1 and a later t2 resolve to the t2 row, and equal times keep the
            // second row met.
            redFlushPreIdMap.putAll(preInvoiceOperationDataService.queryFieldsByCondition(criteria -> criteria.andPreInvoiceIdIn(redFlushPreIds),
                            Lists.newArrayList("id", "pre_invoice_id", "release_type", "create_time"))
                    .stream()
                    .collect(Collectors.toMap(InvSellerMakeOutRequestEntity::getPreInvoiceId, r -> r,
                            (a, b) -> a.getCreateTime().compareTo(b.getCreateTime()) > 0 ? a : b)));
        }

        for (int i = 0; i < preInvoiceList.size(); i++) {
            InvSellerPreInvoiceEntity preInvoice = preInvoiceList.get(i);
            InvSellerMakeOutRequestEntity operationEntity = new InvSellerMakeOutRequestEntity();
            operationEntity.setId(idGenerator.nextId());
            operationEntity.setTxId(preInvoiceDomain.getTxId());
            operationEntity.setSellerGroupId(preInvoice.getSellerGroupId());
            operationEntity.setPurchaserGroupId(preInvoice.getPurchaserGroupId());
            operationEntity.setSellerTaxNo(preInvoice.getSellerTaxNo());
            operationEntity.setPurchaserTaxNo(preInvoice.getPurchaserTaxNo());
            operationEntity.setPreInvoiceId(preInvoice.getId());
            operationEntity.setInvoiceType(preInvoice.getInvoiceType());
            operationEntity.setTerminalCode(preInvoiceDomain.getTerminalCode());
            count++;
            // Sort runs 1, 2, 3… following list position plus one.
            operationEntity.setSort(count);
            // An explicit auto-invoice flag on the domain wins; otherwise the boolean auto flag
            // maps to AUTO or MANUAL.
            if (Objects.nonNull(preInvoiceDomain.getAutoInvoiceFlag())) {
                operationEntity.setAutoFlag(preInvoiceDomain.getAutoInvoiceFlag());
            } else {
                operationEntity.setAutoFlag(preInvoiceDomain.isAutoFlag() ? AutoInvoiceFlag.AUTO.value() : AutoInvoiceFlag.MANUAL.value());
            }
            operationEntity.setSerialNo(serialNos[i]);
            // Every new row starts in PROCESSING with the status name as its remark and a retry
            // count of 1.
            operationEntity.setProcessStatus(RequestStatus.PROCESSING.value());
            operationEntity.setProcessRemark(RequestStatus.PROCESSING.name());
            operationEntity.setReason(preInvoiceDomain.getReason());
            operationEntity.setRetryTimes(1);
            // Missing device and terminal identifiers are stored as empty strings rather than
            // null.
            operationEntity.setDeviceUn(Optional.ofNullable(preInvoiceDomain.getDeviceUn()).orElse(""));
            operationEntity.setTerminalUn(Optional.ofNullable(preInvoiceDomain.getTerminalUn()).orElse(""));
            operationEntity.setMakeOutType(preInvoiceDomain.getOperationType().getValue());
            // Terminal type falls back to 0 when the domain has none; the natural-person check
            // below may replace it.
            operationEntity.setTerminalType(null != preInvoiceDomain.getTerminalType() ? preInvoiceDomain.getTerminalType().getValue() : 0);
            // 自然人开票的时候,系统判定为自然人发票
            if (StringUtils.isNotBlank(preInvoiceDomain.getIssuer()) && preInvoiceDomain.getIsNaturalSystemFlag()) {
                operationEntity.setTerminalType(TerminalType.NATURAL_SYSTEM.getValue());
            }
            // A null release type is stored as 0, the same value the HC branch below treats as
            // unset.
            if (preInvoiceDomain.getReleaseType() != null) {
                operationEntity.setReleaseType(preInvoiceDomain.getReleaseType());
            } else {
                operationEntity.setReleaseType(0);
            }
            // 全电-开票方
            if (InvoiceType.fromValue(preInvoice.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
                // For all-electric invoice types the issuer replaces the domain terminal code set
                // earlier in the loop.
                operationEntity.setTerminalCode(preInvoiceDomain.getIssuer());
            }
            // 设置操作人信息
            operationEntity.setOperationName(userHolderHelper.getCreateUserName());
            operationEntity.setOperatorId(userHolderHelper.getCreateUserId());

            // HC originals are always recorded as HC_INVOICE, whatever operation type the domain
            // carries. They inherit the newest earlier release type only when their own is 0. For
            // example, a null domain release type becomes 0 and an earlier row's 2 is copied,
            // while an explicit 1 is kept.
            if (PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC.value().equals(preInvoice.getRedFlag())
                    || PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC_RED_NO.value().equals(preInvoice.getRedFlag())) {
                operationEntity.setMakeOutType(OperationType.HC_INVOICE.getValue());
                if (Integer.valueOf(0).equals(operationEntity.getReleaseType())
                        && redFlushPreIdMap.containsKey(preInvoice.getId())) {
                    operationEntity.setReleaseType(redFlushPreIdMap.get(preInvoice.getId())
                            .getReleaseType());
                }
            }
            entityList.add(operationEntity);
        }
        // Rows are written in one batch after the loop, so an exception while building any row
        // leaves none of them written.
        preInvoiceOperationDataService.batchInsertMakeOutRequestWithNewTransaction(entityList);

        return serialNos;
    }

    // 批量开票使用异步方式开票
    @Async("defaultThreadPool")
    public void issuePreInvoice(MakeOutPreInvoiceDomain preInvoiceDomain, long[] serialNos, Map<Long, Integer> priceScaleMap, UserInfo userInfo) {
        // Puts the caller's user info on this pool thread; the finally block at the end clears it.
        userInfoHolder.put(userInfo);

        // 异步开票, 单线程执行
        List<InvSellerPreInvoiceEntity> preInvoiceEntities = preInvoiceDomain.getPreInvoiceEntityList();

        // Pre-invoices are issued one after another on this thread. Index i ties each one to
        // serialNos[i], so the serial array must follow the same order and be at least as long.
        for (int i = 0; i < preInvoiceEntities.size(); i++) {
            InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceEntities.get(i);
            MakeOutPreInvoiceDomain serverMakeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
            // Each pre-invoice gets a shallow copy of the batch domain narrowed to that one
            // entity, its id and its own serial number, so the parent handles a one-invoice
            // request.
            BeanUtils.copyProperties(preInvoiceDomain, serverMakeOutPreInvoiceDomain);
            serverMakeOutPreInvoiceDomain.setPreInvoiceEntityList(Lists.newArrayList(preInvoiceEntity));
            serverMakeOutPreInvoiceDomain.setPreInvoiceIds(Lists.newArrayList(preInvoiceEntity.getId()));
            serverMakeOutPreInvoiceDomain.setSerialNo(serialNos[i]);
            try {
                // Calls the parent's implementation directly, because this class's override would
                // hand the work back to the asynchronous path instead of issuing it.
                super.sendMakeOutRequest(serverMakeOutPreInvoiceDomain,new long[]{serialNos[i]}, priceScaleMap);
            } catch (TipsException e) {
                log.warn("preInvoice Id = [{}] server make out fail!", preInvoiceEntity.getId(), e);
                // A positive tax-inclusive amount is unlocked through the transactional path; zero
                // or negative amounts use the variant without a transaction.
                if (preInvoiceEntity.getAmountWithTax().compareTo(BigDecimal.ZERO) > 0) {
                    preInvoiceManager.unLockPreInvoice(Collections.singletonList(preInvoiceEntity.getId()));
                } else {
                    preInvoiceManager.unLockPreInvoiceWithoutTransactional(Collections.singletonList(preInvoiceEntity.getId()));
                }
                log.info("TipsException, unLockPreInvoice preInvoiceId:{}", preInvoiceEntity.getId());

                log.error("红冲处理异常 message:{}<-", e.getMessage(), e);

                // step1.发生异常,解锁原蓝票
                if (TaxwareRetryHelper.needRollBackRedFlush(e, new BaseAsyncResponse())) {
                    log.error("发起红冲异常 开始解锁 原蓝票 红冲锁状态 {} {}",
                            JSON.toJSONString(preInvoiceEntity), e.getClass(), e);
                    // When the helper judges that the failure requires it, the original blue
                    // invoice named by origin number and code is released from its red lock.
                    this.redFlushInvoiceUnLockByInvoiceCodeNo(preInvoiceEntity.getOriginInvoiceNo(),
                            preInvoiceEntity.getOriginInvoiceCode(), preInvoiceEntity.getSellerGroupId());
                }

            } catch (Exception e) {
                // Any other failure is only logged: the pre-invoice stays locked and the loop
                // moves on to the next one.
                log.warn("preInvoice Id = [{}] server make out fail!", preInvoiceEntity.getId(), e);
                log.info("Other exception, not unlockPreInvoice, exception:{}", e.getMessage(), e);
            }
        }
        // Once every pre-invoice has been tried, the batch's failed issue records are marked
        // issued and the transaction's issue record is written. The user context is cleared even
        // if either step throws.
        try {
            sellerPreInvoiceService.updateFailIssueRecordIssued(preInvoiceDomain.getTxId(),
                    preInvoiceEntities.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()));
            // 提示信息入库
            sellerPreInvoiceService.insertIssueRecord(preInvoiceDomain.getTxId());
        } finally {
            userInfoHolder.clearContext();
        }
    }

    /**
     * Allocates one id per pre-invoice in a single call. On any failure it unlocks every
     * pre-invoice id in the domain and rethrows as InvokerThirdPartySystemException, so no caller
     * proceeds while those invoices stay locked.
     */
    private long[] getSerialNos(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain) {

        try {

            return idGenerator.nextId(makeOutPreInvoiceDomain.getPreInvoiceEntityList().size());

        } catch (Exception e) {

            preInvoiceManager.unLockPreInvoice(makeOutPreInvoiceDomain.getPreInvoiceIds());

            throw new InvokerThirdPartySystemException(e);
        }
    }

    /**
     * Formats the three amounts as plain strings with two decimals, rounded half-up. For example,
     * 10.005 becomes "10.01", and 1E+3 becomes "1000.00" rather than scientific notation.
     */
    @Override
    protected RestInvoiceAmountInfo buildRestInvoiceAmountInfo(InvSellerPreInvoiceEntity invoiceEntity) {
        RestInvoiceAmountInfo restInvoiceAmountInfo = new RestInvoiceAmountInfo();
        restInvoiceAmountInfo.setAmountWithoutTax(invoiceEntity.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
        restInvoiceAmountInfo.setAmountWithTax(invoiceEntity.getAmountWithTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
        restInvoiceAmountInfo.setTaxAmount(invoiceEntity.getTaxAmount().setScale(2, RoundingMode.HALF_UP).toPlainString());
        return restInvoiceAmountInfo;
    }

    /**
     * Builds the request with the parent's logic, then sets mode "issue" for NORMAL and SPECIAL
     * invoice types; other types keep whatever mode the parent set.
     */
    @Override
    public RestMakeOutInvoiceRequest fitMakeInvoiceRequest(MakeOutPreInvoiceDomain preInvoiceDomain, Map<Long, Integer> priceScaleMap) {
        InvoiceType invoiceType = InvoiceType.fromValue(preInvoiceDomain.getInvoiceType());
        RestMakeOutInvoiceRequest makeInvoiceRequest4 = super.fitMakeInvoiceRequest(preInvoiceDomain, priceScaleMap);
        // 蓝票开具
        if (invoiceType == InvoiceType.NORMAL
                || invoiceType == InvoiceType.SPECIAL) {
            makeInvoiceRequest4.setMode("issue");
        }
        return makeInvoiceRequest4;
    }


    /**
     * Releases the red lock on an original blue invoice and is declared to run in a new
     * transaction that rolls back on any exception. An empty number or code returns without
     * touching anything.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public void redFlushInvoiceUnLockByInvoiceCodeNo(String invoiceNo, String invoiceCode, Long sellerGroupId){
        if (CommonTools.isEmpty(invoiceNo) || CommonTools.isEmpty(invoiceCode)) {
           return;
        }
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        updateEntity.setLockFlag(InvoiceLockFlag.UNLOCK.value());
        // Only rows in the given seller group that match number and code, are still RED_LOCK and
        // are not ABANDON are set to UNLOCK. Rows already unlocked or abandoned are left alone, so
        // repeated calls change nothing further.
        sellerInvoiceDataService.updateByCondition(updateEntity, criteria -> criteria
                .andInvoiceNoEqualTo(invoiceNo)
                .andInvoiceCodeEqualTo(invoiceCode)
                .andLockFlagEqualTo(InvoiceLockFlag.RED_LOCK.value())
                .andStatusNotEqualTo(InvoiceStatus.ABANDON.value()), sellerGroupId);
    }
}
