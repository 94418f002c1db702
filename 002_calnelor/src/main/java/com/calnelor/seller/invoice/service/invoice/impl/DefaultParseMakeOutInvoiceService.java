/*
 * Handles the result of an invoice issue request by splitting the returned invoices into succeeded
 * and failed ones, depending on whether their status carries processFlag "1". processMakeOutResult
 * drives the flow. It first takes a Redis lock per succeeded invoice number and code. Then the
 * success handler saves invoices, notifies queues and updates the blue invoices that red invoices
 * offset, and the failure handler unlocks, records and schedules retries for failed pre-invoices.
 * After that, issue statistics are recalculated by the request serial number and its transaction
 * id, and both outcomes are synced to cooperators over the message bus. The thread-bound user
 * context in userInfoHolder is shared state: several steps fill it with a seller group id when it
 * is absent, and later notifications read it.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.collaborative.enums.InvoiceSendType;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.MakeOutSuccessMsg;
import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceFreeType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.RequestStatus;
import com.calnelor.seller.invoice.constant.enums.SystemOrigTypeEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.converters.InvoiceResultConverter;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.handler.MessageBusPubHandler;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutResult;
import com.calnelor.seller.invoice.models.businessdomian.NoticeDomain;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreMakeoutRetryEntity;
import com.calnelor.seller.invoice.service.bill.NoticeBillReleaseServiceKt;
import com.calnelor.seller.invoice.service.common.PreInvoiceIssueMonitorService;
import com.calnelor.seller.invoice.service.common.SellerOpenApiLogService;
import com.calnelor.seller.invoice.service.common.SensorsAnalyticsIssueLogService;
import com.calnelor.seller.invoice.service.cooperation.CooperationService;
import com.calnelor.seller.invoice.service.invoice.InvoiceCooperatorServiceImpl;
import com.calnelor.seller.invoice.service.invoice.InvoiceFailReasonWriteBillService;
import com.calnelor.seller.invoice.service.invoice.InvoiceWxSendService;
import com.calnelor.seller.invoice.service.invoice.MakeOutFailService;
import com.calnelor.seller.invoice.service.invoice.ParseMakeOutInvoiceService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.AllElectricInvoiceIssueRetryService;
import com.calnelor.seller.invoice.service.preinvoice.FreePreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;
import com.calnelor.seller.invoice.service.red.RedNotificationApiService;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceResultStatusInfo;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 供其它方式使用的发票结果处理服务
 */
@Service
public class DefaultParseMakeOutInvoiceService implements ParseMakeOutInvoiceService {
    private static Logger logger = LoggerFactory.getLogger(DefaultParseMakeOutInvoiceService.class);

    @Autowired
    private PreInvoiceManager preInvoiceManager;
    @Autowired
    private OperationLogManager operationLogManager;
    @Autowired
    private SellerInvoiceManager sellerInvoiceManager;
    /**
     * Builds the notice domain for saved invoices and sends it to the workbench; parameterised
     * with the list of success messages it carries.
     */
    @Autowired
    private MakeOutNoticeService<List<MakeOutSuccessMsg>> noticeService;
    @Autowired
    private SellerOpenApiLogService openApiLogService;
    @Autowired
    private CooperationService cooperationService;
    @Autowired
    private MakeOutFailService makeOutFailService;
    @Autowired
    private RedNotificationApiService redNotificationApiServiceImpl;
    @Autowired
    private IDGenerator idGenerator;
    @Autowired
    private InvSellerPreInvoiceDaoExt preInvoiceDaoExt;
    @Autowired
    private NoticeBillReleaseServiceKt noticeBillReleaseServiceKt;
    /**
     * Holds the current user context; this class puts a context holding only a seller group id
     * when none is available, so later services and message headers see that group.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;
    @Autowired
    FreePreInvoiceService freePreInvoiceService;
    @Autowired
    private RabbitmqService rabbitmqService;
    /**
     * Source of the per-invoice locks taken in tryLock.
     */
    @Autowired
    private RedissonClient redissonClient;
    @Autowired
    private SensorsAnalyticsIssueLogService sensorsAnalyticsIssueLogService;
    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;
    @Autowired
    private PreInvoiceDataService preInvoiceDataService;
    /**
     * Injected lazily, so the bean is resolved through a proxy on first use rather than at
     * construction.
     */
    @Lazy
    @Autowired
    private SellerPreInvoiceService sellerPreInvoiceService;
    @Autowired
    private PreInvoiceOperationDataService preInvoiceOperationDataService;
    @Autowired
    private PreInvoiceRetryService preInvoiceRetryService;
    @Autowired
    private AllElectricInvoiceIssueRetryService allElectricInvoiceIssueRetryService;
    @Autowired
    private PreInvoiceIssueMonitorService preInvoiceIssueMonitorService;
    @Autowired
    private InvoiceWxSendService invoiceWxSendService;
    @Autowired
    private InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService;
    @Autowired
    private MessageBusPubHandler messageBusPubHandler;
    @Autowired
    private InvoiceResultConverter invoiceResultConverter;
    @Autowired
    private InvoiceCooperatorServiceImpl invoiceCooperatorService;

    /**
     * 成功的发票 存储、更新操作、发mq通知
     * 失败的发票 返回异常原因
     */
    @Override
    public boolean processMakeOutResult(MakeOutResult makeOutResult) {
        // The list must be non-null; it holds every invoice returned for the request, both
        // succeeded and failed.
        List<RestInvoiceInfo> invoiceInfoList = makeOutResult.getInvoiceInfoList();

        List<RestInvoiceInfo> success = new ArrayList<>();
        List<RestInvoiceInfo> makeOutFail = new ArrayList<>();
        for (RestInvoiceInfo invoiceInfo : invoiceInfoList) {
            InvoiceResultStatusInfo invoiceResultStatusInfo = invoiceInfo.getStatusInfo();
            // A null status info counts as a failure, so such an invoice goes to the failure
            // handler.
            if (makeOutSuccess(invoiceResultStatusInfo)) {
                // Key is number then code joined by an underscore, e.g. number 12345678 and code
                // 044001900111 give "12345678_044001900111"; a null part appears as the text
                // "null".
                String lockKey = invoiceInfo.getInvoiceNo() + "_" + invoiceInfo.getInvoiceCode();
                // If any succeeded invoice's key is already held, the method returns false before
                // anything is saved or marked failed for this result.
                if(!tryLock(lockKey)){
                    return false;
                }
                success.add(invoiceInfo);
            } else {
                makeOutFail.add(invoiceInfo);
            }
        }

        // Taken before handlerMakeOutFailInvoice runs, because that handler removes deleted or
        // abandoned entries from makeOutFail; isAllFail below therefore compares the full returned
        // failure count.
        int makeOutFailSize = makeOutFail.size();
        // Succeeded invoices are handled first; the saved entities in tuple2._2 are synced to
        // cooperators at the end.
        Tuple2<Boolean, List<InvSellerInvoiceEntity>> tuple2 = handlerMakeOutSuccessInvoice(makeOutResult, success);
        List<InvSellerPreInvoiceEntity> preInvoiceEntities = handlerMakeOutFailInvoice(makeOutResult, makeOutFail);

        // 监控-开票回传结果
        String serialNo = makeOutResult.getRequestSerialNo();
        // Stays 0 when the serial number is not numeric or no request row carries a transaction
        // id, so taskId becomes "0".
        long txId = 0L;
        // Issue statistics are recalculated only for numeric serial numbers.
        if (NumberUtils.isParsable(serialNo)) {
            // Pids that are not numeric are dropped here instead of failing the parse.
            List<Long> preInvoiceIdList = invoiceInfoList.stream().map(RestInvoiceInfo::getPid)
                    .filter(NumberUtils::isParsable)
                    .map(Long::parseLong).collect(Collectors.toList());
            long serialNoLong = Long.parseLong(serialNo);
            sellerPreInvoiceService.calAndUpdateIssueRecord(serialNoLong);

            // Reads only the tx_id column of the request rows with this serial number; after
            // distinct, the first id is used.
            List<Long> txIdList = preInvoiceOperationDataService.queryFieldsByCondition(
                    criteria -> criteria.andSerialNoEqualTo(serialNoLong), Lists.newArrayList("tx_id"))
                    .stream().map(InvSellerMakeOutRequestEntity::getTxId).distinct().collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(txIdList)) {
                txId = txIdList.get(0);
                // Receives the pids of all returned invoices, succeeded and failed alike.
                sellerPreInvoiceService.updateFailIssueRecordIssued(txId, preInvoiceIdList);
                // 计算总的开票统计
                sellerPreInvoiceService.calAndUpdateIssueRecordNew(txId);
            }
        }
        // Gives the cooperator sync below a user context based on the request's seller group when
        // none is set yet.
        if (!userInfoHolder.available()) {
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(makeOutResult.getRequestEntity().getSellerGroupId());
            userInfoHolder.put(userInfo);
        }
        String taskId = String.valueOf(txId);
        Long makeOutResultSellerGroupId = makeOutResult.getRequestEntity().getSellerGroupId();
        // 与协同商同步开票结果
        if (makeOutFailSize > 0) {
            // 如果失败的等于总数，那就是全部失败。如果失败仅是一部分，发票是部分开成功的。
            boolean isAllFail = (makeOutFailSize == invoiceInfoList.size());
            // isAllFail example: 3 returned and 3 failed gives true; 3 returned and 1 failed gives
            // false, marking a partly successful issue.
            operationLogManager.sendAutoMakeFailReason(makeOutFail, isAllFail, invoiceInfoList.size());
            // Maps pid to status; for duplicate pids the first entry wins, and a pid that is not
            // numeric throws NumberFormatException.
            Map<Long, InvoiceResultStatusInfo> statusInfoMap = makeOutFail.stream().collect(Collectors.toMap(t -> Long.valueOf(t.getPid()), t -> t.getStatusInfo(), (a, b) -> a));
            // Only pre-invoices still in the handler's returned list get a failure message, so
            // deleted or abandoned ones are not synced; a pid without a status sends null.
            preInvoiceEntities.stream().forEach(t ->
                    invoiceCooperatorService.sendMessageBus(taskId, Optional.ofNullable(statusInfoMap.get(t.getId())).orElse(null), t));
        } else {
            // A success acknowledgement is sent only when nothing failed.
            operationLogManager.sendAutoMakeSuccAck(success);
        }

        // A synthetic status with processFlag "1" marks each saved invoice as issued for the
        // cooperator message.
        InvoiceResultStatusInfo statusInfo = new InvoiceResultStatusInfo();
        statusInfo.setProcessFlag("1");
        // Runs in both branches, so a mixed result sends failure messages for failed pre-invoices
        // and success messages for saved invoices.
        tuple2._2.stream().forEach(t ->
                invoiceCooperatorService.sendMessageBus(taskId, t, statusInfo, CooperatorSyncInvoiceOperation.MakeOutInvoiceResult.name()));

        // handlerMakeOutSuccessInvoice returns true on both of its paths, so false comes only from
        // the lock check above.
        return tuple2._1;
    }

    /**
     * 使用redis锁 木有锁冲突就返回true 否则返回false，获取锁异常时返回true
     */
    private Boolean tryLock(String lockKey){
        // Each invoice number and code pair gets its own Redisson lock.
        RLock lock = redissonClient.getLock(lockKey);
        try {
            // Wait time 0 returns at once instead of waiting; the 60-second lease lets the lock
            // expire on its own.
            boolean lockFlag = lock.tryLock(0, 60, TimeUnit.SECONDS);
            logger.info("获取发票回填锁，key:{},flag:{}", lockKey, lockFlag);
            return lockFlag;
        } catch (Exception e) {
            logger.error("获取锁异常：" + lockKey, e);
            // An exception while locking is treated as acquired, so the invoice is still
            // processed.
            return true;
        }
    }

    /**
     * 开票成功的操作
     */
    private Tuple2<Boolean, List<InvSellerInvoiceEntity>> handlerMakeOutSuccessInvoice(MakeOutResult result, List<RestInvoiceInfo> successInvoiceInfoList) {
        // With no succeeded invoices, nothing is saved or notified, and the result is true with an
        // empty list.
        if (CollectionUtils.isEmpty(successInvoiceInfoList)) {
            return Tuple.of(true, Lists.newArrayList());
        }
        String serialNo = result.getRequestSerialNo();
        List<InvSellerInvoiceEntity> invoices = Lists.newArrayList();
        //保存发票信息到本地数据库
        List<InvSellerInvoiceEntity> invoiceEntities = sellerInvoiceManager.saveInvoiceInfoForBatch(successInvoiceInfoList, result);
        invoices.addAll(invoiceEntities);
        //更新本地记录状态
        operationLogManager.updateMakeOutStatusAndRemark(RequestStatus.SUCCESS, Long.parseLong(serialNo), successInvoiceInfoList);
        //更新预制发票状态
        preInvoiceManager.updatePreInvoice2MakeOut(successInvoiceInfoList, result.getRequestEntity().getSellerGroupId());
        List<InvSellerInvoiceEntity> eInvoiceList = Lists.newArrayList();
        invoices.forEach((invoice) -> {
            // Matches special invoices with a red notification number and a negative amount with
            // tax, e.g. -100.00; their red confirmation status is then synced.
            if ((StringUtils.isNotEmpty(invoice.getRedNotificationNo()))
                    && StringUtils.equals(InvoiceType.SPECIAL.value(), invoice.getInvoiceType())
                    && invoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0) {
                //如果是红票 需要同步红字确认函状态
                redNotificationApiServiceImpl.syncRedStatusByNo(invoice.getRedNotificationNo(),
                        invoice.getUpdateUserId(), invoice.getSellerGroupId(), invoice.getDeviceUn(), invoice.getTerminalUn());
            }
            // 收集还没有版式文件的专票电子和普票电子
            if (StringUtils.equalsAny(invoice.getInvoiceType(), InvoiceType.SPECIAL_ELECTRONIC.value(), InvoiceType.ELECTRONIC.value())
                    && StringUtils.isEmpty(invoice.getPdfPath()) && StringUtils.isEmpty(invoice.getOfdPath())) {
                // Electronic and special electronic invoices with neither a PDF nor an OFD path
                // are collected; their ids go to the notice so the missing layout file is known.
                eInvoiceList.add(invoice);
            }
        });

        if (!CollectionUtils.isEmpty(invoices)) {
            // Falls back to the first invoice's seller group when there is no user context or its
            // group id is 0.
            if (userInfoHolder.get() == null || userInfoHolder.get().getGroupId() == 0) {
                Long sellerGroupId = invoices.get(0).getSellerGroupId();
                UserInfo userInfo = new UserInfo();
                userInfo.setGroupId(sellerGroupId);
                userInfoHolder.put(userInfo);
            }
        }
        //通知工作台推送账单结果
        NoticeDomain<List<MakeOutSuccessMsg>> noticeBillDomain = noticeService.queryNoticeDomain(invoices,
                eInvoiceList.stream().map(BaseEntity::getId).collect(Collectors.toSet()));
        noticeBillDomain.setTxId(serialNo);
        noticeBillDomain.setOperationType(OperationType.MAKE_INVOICE);
        Long operatorId = result.getRequestEntity().getOperatorId();
        noticeService.sendMsg(noticeBillDomain, result.getRequestEntity().getOperationName(), operatorId);
        // Blue invoices are updated before the per-invoice queue messages so each red invoice's
        // header can carry its blue invoice id.
        Map<Long, Long> redToBlueInvoiceIdMap = updateBlueInvoiceHCStatus(invoices, result.getRequestEntity().getOperationName(), operatorId);
        //通知工作台推送发票信息
        invoices.forEach(v -> {
            // One message per saved invoice; blueInvoiceIds holds one id for a red invoice whose
            // blue invoice was found, otherwise an empty list.
            Map<String, Object> header = new HashMap<>();
            header.put("serialNo", serialNo);
            header.put("invoiceId", v.getId());
            header.put("blueInvoiceIds", Optional.ofNullable(redToBlueInvoiceIdMap.get(v.getId())).map(blueInvoiceId -> Lists.newArrayList(blueInvoiceId)).orElse(Lists.newArrayList()));
            header.put("userInfo", JsonUtils.toJson(userInfoHolder.get()));
            rabbitmqService.send("makeOutInvoiceInfoQueue", JsonUtils.toJson(v), header);
        });
        //纸票发送发票管家
        if (!CollectionUtils.isEmpty(invoices)) {
            // Only the first invoice's kind is checked, and only that invoice is sent to the
            // paper-invoice queue when its kind equals the normal or special value.
            if (Lists.newArrayList(InvoiceType.NORMAL.value(), InvoiceType.SPECIAL.value()).contains(invoices.get(0).getInvoiceKind())) {
                Map<String, Object> header = new HashMap<>();
                header.put("userInfo", JsonUtils.toJson(userInfoHolder.get()));
                rabbitmqService.send("paper_invoice_send_fpgj", JsonUtils.toJson(invoices.get(0)), header);
            }
        }

        // Same entities as invoices; the boolean is always true on this path.
        return Tuple.of(true, invoiceEntities);
    }

    /**
     * 更新蓝票状态，返回红票id到蓝票id的映射
     */
    private Map<Long, Long> updateBlueInvoiceHCStatus(List<InvSellerInvoiceEntity> invoices, String operationName, Long operatorId) {
        // Filled only for red invoices whose blue invoice was found, keyed by red invoice id.
        Map<Long, Long> redToBlueInvoiceIdMap = Maps.newHashMap();
        invoices.forEach((invoice) -> {
            // Non-red invoices are skipped.
            if (InvoiceColor.RED.value().equals(invoice.getInvoiceColor())) {
                //如果此发票为红票，则更新对应蓝票的状态
                InvSellerInvoiceEntity blueInvoice;
                // All-electric red invoices find their blue invoice by all-electric number; other
                // sources need an origin code, and the return just skips that red invoice inside
                // the lambda.
                if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(invoice.getTaxInvoiceSource())) {
                    blueInvoice = sellerInvoiceDataService.queryOneByCondition(criteria -> criteria.andAllElectricInvoiceNoEqualTo(invoice.getOriginInvoiceNo()), invoice.getSellerGroupId());
                } else if (!StringUtils.isNotBlank(invoice.getOriginInvoiceCode())) {
                    return;
                } else {
                    blueInvoice = sellerInvoiceDataService.queryByInvoiceNoCode(
                            invoice.getOriginInvoiceNo(), invoice.getOriginInvoiceCode(), invoice.getSellerGroupId());
                }
                // For each found blue invoice, its red flag and status are updated and a
                // cooperation request for it goes to purchaser and ERP, whatever its handle
                // status.
                if (blueInvoice != null) {
                    redToBlueInvoiceIdMap.put(invoice.getId(), blueInvoice.getId());
                    // Blue plus red amount, e.g. blue 100 and red -100 give 0, so the flag stays
                    // fully offset; red -30 gives 70, which triggers the recount below.
                    BigDecimal sum = BigDecimalUtil.add(blueInvoice.getAmountWithTax(), invoice.getAmountWithTax());
                    // Partial update: only id, status and red flag are set.
                    InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
                    updateEntity.setId(blueInvoice.getId());
                    updateEntity.setStatus(InvoiceStatus.NORMAL.value());
                    updateEntity.setRedFlag(InvoiceHCFlag.ALREADY_ALL_HC.value());
                    if (sum.compareTo(BigDecimal.ZERO) > 0) {
                        // 未全额红冲时，汇总该蓝票下已开出的正常红票金额再判断是否部分红冲
                        BigDecimal[] reservedAmountWithTax = {BigDecimal.ZERO};
                        // All-electric blue invoices match red invoices by origin number alone;
                        // other sources match by origin code and number, in both cases only with
                        // normal status.
                        if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(blueInvoice.getTaxInvoiceSource())) {
                            Optional.ofNullable(sellerInvoiceDataService.queryByCondition(
                                            criteria -> criteria.andOriginInvoiceNoEqualTo(blueInvoice.getInvoiceNo()).andStatusEqualTo(InvoiceStatus.NORMAL.value()),
                                            blueInvoice.getSellerGroupId()))
                                    .ifPresent(redIssuedInvoices -> redIssuedInvoices.forEach(redInvoice -> {
                                        logger.info("red invoice id {}", redInvoice.getId());
                                        reservedAmountWithTax[0] = reservedAmountWithTax[0].add(redInvoice.getAmountWithTax());
                                    }));
                        } else {
                            Optional.ofNullable(sellerInvoiceDataService.queryByCondition(
                                            criteria -> criteria.andOriginInvoiceCodeEqualTo(blueInvoice.getInvoiceCode())
                                                    .andOriginInvoiceNoEqualTo(blueInvoice.getInvoiceNo()).andStatusEqualTo(InvoiceStatus.NORMAL.value()),
                                            blueInvoice.getSellerGroupId()))
                                    .ifPresent(redIssuedInvoices -> redIssuedInvoices.forEach(redInvoice -> {
                                        logger.info("red invoice id {}", redInvoice.getId());
                                        reservedAmountWithTax[0] = reservedAmountWithTax[0].add(redInvoice.getAmountWithTax());
                                    }));
                        }

                        // The final decision uses the summed normal red invoices, not the current
                        // one alone: blue 100 with normal reds totalling -30 gives 70 and a
                        // partial flag, totalling -100 gives 0 and the flag stays fully offset.
                        sum = BigDecimalUtil.add(blueInvoice.getAmountWithTax(), reservedAmountWithTax[0]);
                        if (sum.compareTo(BigDecimal.ZERO) > 0) {
                            updateEntity.setRedFlag(InvoiceHCFlag.ALREADY_SOME_HC.value());
                        }
                    }

                    // Written by blue invoice id within the blue invoice's seller group.
                    sellerInvoiceDataService.updateById(updateEntity, blueInvoice.getId(), blueInvoice.getSellerGroupId());
                    logger.info("外部接口红冲发票号码:{},handleStatus:{}", blueInvoice.getInvoiceNo(), blueInvoice.getHandleStatus());
                    // Only a blue invoice whose handleStatus is "6" has its pre-invoice released
                    // and copied.
                    if ("6".equals(blueInvoice.getHandleStatus())) {
                        //释放预制发票
                        InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(blueInvoice.getPreInvoiceId(), blueInvoice.getSellerGroupId());
                        // The released pre-invoice is a copy of the blue invoice's pre-invoice
                        // under a new generated id, with status 5 and empty process flag and
                        // remark.
                        long id = idGenerator.nextId();
                        InvSellerPreInvoiceEntity record = new InvSellerPreInvoiceEntity();
                        BeanUtils.copyProperties(preInvoiceEntity, record);
                        record.setId(id);
                        record.setStatus(5);
                        record.setProcessFlag("");
                        record.setProcessRemark("");
                        List<InvSellerPreInvoiceEntity> preInvoiceList = Lists.newArrayList(record);
                        // Serial key such as "12345678-044001900111-6" built from the blue
                        // invoice's number and code.
                        String serialNo = blueInvoice.getInvoiceNo() + "-" + blueInvoice.getInvoiceCode() + "-6";
                        //调用open api红冲接口释放预制发票，修改信息
                        try {
                            openApiLogService.updatePreInvoice(serialNo, record);
                        } catch (Exception e) {
                            logger.error("调用open api红冲接口释放预制发票，修改信息失败", e);
                        }

                        if (!preInvoiceList.isEmpty()) {
                            preInvoiceDaoExt.batchInsertPreInvoicesAllFields(BatchParameter.wrap(preInvoiceList));
                        }
                        // Links the original pre-invoice id to the new copy; a null operator id is
                        // sent as 0.
                        freePreInvoiceService.addRelation(blueInvoice.getPreInvoiceId(), record, PreInvoiceFreeType.HC_FREE_BLUE, blueInvoice.getSellerGroupId());
                        noticeBillReleaseServiceKt.abandonInvoiceNoticeKt(blueInvoice, PreInvoiceReleaseType.RELEASE, null, operationName, Optional.ofNullable(operatorId).orElse(0L));

                        // 红票对应的预制发票沿用蓝票预制发票的批次号
                        InvSellerPreInvoiceEntity redInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(invoice.getPreInvoiceId(), invoice.getSellerGroupId());
                        InvSellerPreInvoiceEntity updateRecord = new InvSellerPreInvoiceEntity();
                        updateRecord.setBatchNo(preInvoiceEntity.getBatchNo());
                        updateRecord.setId(redInvoiceEntity.getId());
                        preInvoiceDataService.updateById(updateRecord, redInvoiceEntity.getId(), redInvoiceEntity.getSellerGroupId());
                    }
                    //被红冲的发票,推送给协同商
                    cooperationService.sendCooperationRequest(
                            Arrays.asList(blueInvoice.getId()),
                            new HashMap(),
                            Lists.newArrayList(InvoiceSendType.PURCHASER, InvoiceSendType.ERP));
                }
            }
        });
        return redToBlueInvoiceIdMap;
    }

    /**
     * 开票失败的操作
     */
    private List<InvSellerPreInvoiceEntity> handlerMakeOutFailInvoice(MakeOutResult result, List<RestInvoiceInfo> makeOutFail) {
        // With no failures, the empty list means no status update, fail reason or cooperator
        // message happens here.
        if (CollectionUtils.isEmpty(makeOutFail)) {
            return Lists.newArrayList();
        }
        /**
         * 开票失败
         */
        List<Long> failPreInvoiceIdList = Lists.newArrayList();
        // Collects pids to unlock; pids with no status info or with process code "TXWRCT000003"
        // stay locked.
        List<Long> unLockPreIdList = Lists.newArrayList();
        String serialNo = result.getRequestSerialNo();
        // 收集失败的预制发票id，处理码不是 TXWRCT000003 的需要解锁
        makeOutFail.forEach(item -> {
            // Every failed pid is collected; one that is not numeric throws NumberFormatException.
            failPreInvoiceIdList.add(Long.valueOf(item.getPid()));
            if (item.getStatusInfo() != null && !"TXWRCT000003".equals(item.getStatusInfo().getProcessCode())) {
                unLockPreIdList.add(Long.parseLong(item.getPid()));
            }
        });

        //解锁预制发票
        if (!CollectionUtils.isEmpty(unLockPreIdList)) {
            preInvoiceManager.unLockPreInvoice(unLockPreIdList);
        }
        // Queried in the request's seller group; duplicate ids from the query would make toMap
        // throw IllegalStateException.
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList =
                preInvoiceDataService.queryByPreInvoiceIds(failPreInvoiceIdList, result.getRequestEntity().getSellerGroupId());
        Map<Long, InvSellerPreInvoiceEntity> pInvoiceMap =
                preInvoiceEntityList.stream().collect(Collectors.toMap(InvSellerPreInvoiceEntity::getId, item -> item));

        // Failures whose pre-invoice was deleted or abandoned are gathered here and removed from
        // makeOutFail after the loop.
        List<RestInvoiceInfo> makeOutFailDelete = Lists.newArrayList();

        for (RestInvoiceInfo info : makeOutFail) {
            // A pid with no stored pre-invoice skips failure handling and retry but stays in the
            // status update and fail reason below.
            InvSellerPreInvoiceEntity preInvoiceEntity = pInvoiceMap.get(Long.parseLong(info.getPid()));
            if (Objects.nonNull(preInvoiceEntity)) {
                // Deleted or abandoned pre-invoices leave the returned list, the fail-reason id
                // list and makeOutFail, so no failure records or cooperator messages are produced
                // for them.
                if (PreInvoiceStatusEnum.DELETE.getValue().equals(preInvoiceEntity.getStatus()) || PreInvoiceStatusEnum.ABANDONED.getValue().equals(preInvoiceEntity.getStatus())) {
                    // 开票失败已删除或作废，不再走失败逻辑，直接删除开票失败对象
                    preInvoiceEntityList.remove(preInvoiceEntity);
                    failPreInvoiceIdList.remove(preInvoiceEntity.getId());
                    makeOutFailDelete.add(info);
                    continue;
                } else {
                    // The notifications below read the user context, so the pre-invoice's seller
                    // group is used when none is set.
                    if (!userInfoHolder.available()) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setGroupId(preInvoiceEntity.getSellerGroupId());
                        userInfoHolder.put(userInfo);
                    }
                    // Resets the issue retry log for this pre-invoice before it is marked failed.
                    allElectricInvoiceIssueRetryService.resetIssueRetryLog(Lists.newArrayList(preInvoiceEntity.getId()), preInvoiceEntity.getSellerGroupId());
                    // A missing status becomes an empty one, so the code and remark passed on are
                    // null.
                    InvoiceResultStatusInfo statusInfo = Optional.ofNullable(info.getStatusInfo()).orElseGet(InvoiceResultStatusInfo::new);
                    operationLogManager.updateMakeOutFail(Collections.singletonList(preInvoiceEntity),
                            statusInfo.getProcessCode(), statusInfo.getProcessRemark(), false);

                    sensorsAnalyticsIssueLogService.logIssueResponseFail(preInvoiceEntity, statusInfo.getProcessRemark(),
                            userInfoHolder.get());
                    // 监控-开票响应结果
                    preInvoiceIssueMonitorService.invoiceIssueFailResponseFromTax(preInvoiceEntity, System.currentTimeMillis()
                            , statusInfo.getProcessCode(), statusInfo.getProcessRemark(),
                            Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupName).orElse(null));
                    //发送企业微信通知
                    invoiceWxSendService.sendWxInvoiceFailNotice(preInvoiceEntity, null, statusInfo.getProcessCode(), statusInfo.getProcessRemark(),
                            Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null),info.getDeviceUn());
                    // 失败原因回写单据
                    invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(preInvoiceEntity.getId()),
                            Lists.newArrayList(), Lists.newArrayList(),
                            Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null),
                            statusInfo.getProcessCode(), statusInfo.getProcessRemark());
                }
            }
            // 开票类型为 1 且来源为订单查询的，加入开票重试
            if (preInvoiceEntity != null && preInvoiceEntity.getMakeType().intValue() == 1 && Objects.equals(preInvoiceEntity.getSystemOrigType(), SystemOrigTypeEnum.ORDER_QUERY.value())) {
                // Retry is queued only when makeType is 1 and the source is an order query;
                // deleted or abandoned ones are already skipped by continue.
                InvSellerPreMakeoutRetryEntity retryEntity = new InvSellerPreMakeoutRetryEntity();
                retryEntity.setPreInvoiceId(preInvoiceEntity.getId());
                retryEntity.setTerminalUn(info.getTerminalUn());
                retryEntity.setDeviceUn(info.getDeviceUn());
                // Terminal type comes from the request, while device and terminal numbers come
                // from the returned invoice.
                retryEntity.setTerminalType(result.getRequestEntity().getTerminalType());
                preInvoiceRetryService.addOrUpdateRetry(retryEntity);
            }
        }

        // 去除需要删除的
        makeOutFail.removeAll(makeOutFailDelete);

        // makeOutFail is the caller's list; after removal it holds only failures still marked
        // FAIL, which is why the caller saved its size beforehand.
        operationLogManager.updateMakeOutStatusAndRemark(RequestStatus.FAIL, Long.parseLong(serialNo), makeOutFail);
        // 发送失败原因
        if (!CollectionUtils.isEmpty(failPreInvoiceIdList)) {
            // Fail reasons are sent only when at least one failed pre-invoice id remains.
            makeOutFailService.sendFailReason(serialNo, failPreInvoiceIdList);
        }

        // Returned without deleted or abandoned pre-invoices; the caller sends one cooperator
        // failure message per entry.
        return preInvoiceEntityList;
    }


    /**
     * processFlag 为 1 表示开票成功
     */
    private boolean makeOutSuccess(InvoiceResultStatusInfo invoiceResultStatusInfo) {
        // Null status info or any flag other than "1" means failure.
        return invoiceResultStatusInfo != null && "1".equals(invoiceResultStatusInfo.getProcessFlag());
    }
}
