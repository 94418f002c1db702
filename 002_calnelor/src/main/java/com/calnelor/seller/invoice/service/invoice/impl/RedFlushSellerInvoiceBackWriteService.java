/*
 * Writes back the result of a red-flush (reversal) issuing request. processMakeOutResult splits
 * the returned invoice infos into successes and failures and handles the successes first. For each
 * success it stores the red invoice in one transaction, syncs bills, releases or deletes
 * pre-invoices and sends queue and cooperation messages. For failures it resets the matching void
 * bills and records the failure. Only after both passes does it recalculate issue records for a
 * numeric serial number and notify the cooperator message bus, keyed by the request's tx id.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.invoice.client.model.InvoiceOperation;
import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.ApplyAuditStatusEnum;
import com.calnelor.seller.invoice.constant.enums.ApplyVoidEnumData;
import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.constant.enums.InvSellerInvoiceNotifyEventType;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.helper.adapter.InvoiceBillsAndDetailsAdapter;
import com.calnelor.seller.invoice.helper.manager.transactional.InvoiceAndPreByTransactionalManager;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutResult;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVoidBillDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreOriginalSalesDetailDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillExample;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.cooperation.CooperationService;
import com.calnelor.seller.invoice.service.invoice.InvoiceCooperatorServiceImpl;
import com.calnelor.seller.invoice.service.invoice.MakeOutFailService;
import com.calnelor.seller.invoice.service.invoice.ParseMakeOutInvoiceService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.FreePreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestRedInfo;
import com.calnelor.seller.invoice.service.red.RedNotificationApiService;
import com.calnelor.seller.invoice.service.split.SplitPreInvoiceRelatedService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceResultStatusInfo;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import io.vavr.Lazy;
import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 功能描述 红冲发票回写服务
 *
 */
@Service
public class RedFlushSellerInvoiceBackWriteService implements ParseMakeOutInvoiceService {
    private static final Logger log = LoggerFactory.getLogger(RedFlushSellerInvoiceBackWriteService.class);

    /**
     * Invoice types for which the red invoice id is sent to other systems only once a PDF or OFD
     * path is set. Other types are always sent. The set is built on the first get() and reused
     * after that.
     */
    private static final Lazy<Set<String>> DELIVERY_INVOICE_TYPE = Lazy.of(() -> {
        Set<String> set = Sets.newHashSet();
        set.add(InvoiceType.SPECIAL_ELECTRONIC.value());
        set.add(InvoiceType.ELECTRONIC.value());
        set.add(InvoiceType.QS.value());
        set.add(InvoiceType.QC.value());
        return set;
    });

    @Autowired
    private InvoiceBillsAndDetailsAdapter invoiceBillsAndDetailsAdapter;

    @Autowired
    private InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager;

    @Autowired
    private CooperationService cooperationService;

    @Autowired
    private FreePreInvoiceService freePreInvoiceService;

    /**
     * Void bill records are keyed by blue invoice id. The success path reads the RED_FLUSH record,
     * and the failure path moves it back to APPLY_WAIT.
     */
    @Autowired
    private InvSellerInvoiceVoidBillDao voidBillDao;

    @Autowired
    private MakeOutFailService makeOutFailService;

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private InvSellerPreOriginalSalesDetailDao originalSalesDetailDao;

    /**
     * Used only to sync red notification status for negative special invoices that carry a red
     * notification number.
     */
    @Autowired
    private RedNotificationApiService redNotificationApiServiceImpl;

    @Autowired
    private SplitPreInvoiceRelatedService splitPreInvoiceRelatedService;

    @Autowired
    private RabbitmqService rabbitmqService;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    /**
     * Injected as a lazy proxy, so the real bean is looked up on the first call rather than when
     * this service is constructed.
     */
    @org.springframework.context.annotation.Lazy
    @Autowired
    private SellerPreInvoiceService sellerPreInvoiceService;

    @Autowired
    private PreInvoiceOperationDataService preInvoiceOperationDataService;

    @Autowired
    private InvoiceCooperatorServiceImpl invoiceCooperatorService;

    @Autowired
    private SellerInvoiceProperties sellerInvoiceProperties;

    /**
     * Entry point for one issuing result. The returned flag comes from the success pass, which
     * returns true on every path in this class, so false is never returned and errors surface only
     * as exceptions.
     */
    @Override
    public boolean processMakeOutResult(MakeOutResult makeOutResult) {
        List<RestInvoiceInfo> invoiceInfoList = makeOutResult.getInvoiceInfoList();
        List<RestInvoiceInfo> success = new ArrayList<>();
        List<RestInvoiceInfo> makeOutFail = new ArrayList<>();
        //分开开成功的和失败的
        for (RestInvoiceInfo invoiceInfo : invoiceInfoList) {
            InvoiceResultStatusInfo invoiceResultStatusInfo = invoiceInfo.getStatusInfo();
            //校验开票结果状态
            if (!makeOutSuccess(invoiceResultStatusInfo)) {
                makeOutFail.add(invoiceInfo);
            } else {
                success.add(invoiceInfo);
            }
        }
        //处理开票成功的
        Tuple2<Boolean, List<InvSellerInvoiceEntity>> tuple2 = handlerRedFlushSuccessInvoice(makeOutResult, success);
        //处理开票失败的，返回查询到的蓝票
        List<InvSellerInvoiceEntity> oldBlueInvoiceList = handlerRedFlushFailInvoice(makeOutResult, makeOutFail);
        // Issue records are updated only when the request serial number parses as a number.
        String serialNo = makeOutResult.getRequestSerialNo();
        // Stays 0 when the serial number is not numeric or no tx_id row is found, so the
        // cooperator messages then carry task id "0".
        long txId = 0;
        if (NumberUtils.isParsable(serialNo)) {
            // Pids that do not parse as numbers are dropped here without error. They are then left
            // out of the failed-issue update.
            List<Long> preInvoiceIdList = invoiceInfoList.stream().map(RestInvoiceInfo::getPid).filter(NumberUtils::isParsable).map(Long::parseLong).collect(Collectors.toList());
            long serialNoLong = Long.parseLong(serialNo);
            // The issue record for the serial number is recalculated after both the success and
            // failure write-backs, so it sees their results.
            sellerPreInvoiceService.calAndUpdateIssueRecord(serialNoLong);
            // 回写失败发起流水
            List<Long> txIdList = preInvoiceOperationDataService.queryFieldsByCondition(c -> c.andSerialNoEqualTo(serialNoLong), Lists.newArrayList("tx_id")).stream().map(InvSellerMakeOutRequestEntity::getTxId).distinct().collect(Collectors.toList());
            // tx_id values are de-duplicated, and only the first one is used. For rows with tx ids
            // 7, 7 and 9, the list becomes [7, 9] and txId is 7.
            if (!CollectionUtils.isEmpty(txIdList)) {
                txId = txIdList.get(0);
                // Marks the given pre-invoices' failed issue records under this tx as issued, then
                // recalculates the tx-level record.
                sellerPreInvoiceService.updateFailIssueRecordIssued(txId, preInvoiceIdList);
                sellerPreInvoiceService.calAndUpdateIssueRecordNew(txId);
            }
        }
        String taskId = String.valueOf(txId);
        // Blue invoices are keyed by invoice number followed by code, for example number "A1" with
        // code "C9" gives "A1C9". When two share a key, the first is kept.
        Map<String, InvSellerInvoiceEntity> invoiceEntityMap = oldBlueInvoiceList.stream().collect(Collectors.toMap(t -> t.getInvoiceNo() + t.getInvoiceCode(), t -> t, (a, b) -> a));
        makeOutFail.stream().forEach(t -> {
            // The key is built from the red info's original number and code in the same order, so
            // it matches a blue invoice found by the failure pass. A failed item whose blue
            // invoice was not found sends no message.
            String key = t.getRedInfo().getOriginalInvoiceNo() + t.getRedInfo().getOriginalInvoiceCode();
            if (invoiceEntityMap.containsKey(key)) {
                invoiceCooperatorService.sendMessageBus(taskId, invoiceEntityMap.get(key), t.getStatusInfo(), CooperatorSyncInvoiceOperation.InvoiceRed.name());
            }
        });
        // Success messages reuse the "1" process flag that makeOutSuccess treats as success. This
        // is because the red invoices returned by the success pass have no per-item status info
        // attached.
        InvoiceResultStatusInfo statusInfo = new InvoiceResultStatusInfo();
        statusInfo.setProcessFlag("1");
        tuple2._2.stream().forEach(t -> {
            invoiceCooperatorService.sendMessageBus(taskId, t, statusInfo, CooperatorSyncInvoiceOperation.InvoiceRed.name());
        });
        return tuple2._1;
    }

    /**
     * 功能描述 处理红冲发票回写成功
     *
     * @param result 开票结果
     * @param successInvoiceInfoList 开票成功的发票信息
     * @return 处理结果及红冲生成的发票
     */
    public Tuple2<Boolean, List<InvSellerInvoiceEntity>> handlerRedFlushSuccessInvoice(MakeOutResult result, List<RestInvoiceInfo> successInvoiceInfoList) {

        // With no successful items there is nothing to write, so the result is true with an empty
        // invoice list.
        if (CollectionUtils.isEmpty(successInvoiceInfoList)) {
            return Tuple.of(true, Lists.newArrayList());
        }
        Iterator<RestInvoiceInfo> it = successInvoiceInfoList.iterator();
        List<InvSellerInvoiceEntity> invoices = Lists.newArrayList();
        while (it.hasNext()) {
            RestInvoiceInfo invoiceInfo = it.next();
            // All items share the same request entity. It supplies the seller group, release type,
            // operator and reason for each item.
            InvSellerMakeOutRequestEntity operationEntity = result.getRequestEntity();
            List<InvSellerInvoiceEntity> sellerInvoices = Lists.newArrayList();
            RestRedInfo redInfo = invoiceInfo.getRedInfo();
            String originalInvoiceCode = redInfo.getOriginalInvoiceCode();
            String originalInvoiceNo = redInfo.getOriginalInvoiceNo();
            //查询蓝票信息
            InvSellerInvoiceEntity oldBlueInvoice;
            // When the paper-issue-result switch is on and the red invoice is all-electric, the
            // blue invoice is looked up by number alone, passing null for the first two arguments.
            // Otherwise it is looked up by number and code.
            if(sellerInvoiceProperties.isQdPaperIssueResultSwitch() && InvoiceType.isAllElectric(invoiceInfo.getInvoiceType())) {
                oldBlueInvoice = sellerInvoiceDataService.queryByInvoiceNoCode(null,null,originalInvoiceNo,operationEntity.getSellerGroupId());
            }else {
                oldBlueInvoice = sellerInvoiceDataService.queryByInvoiceNoCode(originalInvoiceNo, originalInvoiceCode, operationEntity.getSellerGroupId());
            }
            log.info("originalInvoiceCode:{},originalInvoiceNo:{},oldBlueInvoice:{}", originalInvoiceCode, originalInvoiceNo, JsonUtils.toJson(oldBlueInvoice));
            // A blue invoice not held by the platform is skipped with a warning. No red invoice,
            // bill sync or message is produced for that item.
            if (null == oldBlueInvoice) {
                log.warn("serialNo:{},蓝票[{},{}]不在平台", result.getRequestSerialNo(), redInfo.getOriginalInvoiceCode(), redInfo.getOriginalInvoiceNo());
                continue;
            }
            PreInvoiceReleaseType preInvoiceReleaseType = PreInvoiceReleaseType.fromValue(operationEntity.getReleaseType());
            sellerInvoices.add(oldBlueInvoice);
            //按蓝票id获取作废记录
            Long blueInvoiceId = oldBlueInvoice.getId();
            InvSellerInvoiceVoidBillExample invoiceVoidBillExample = new InvSellerInvoiceVoidBillExample();
            // Picks the blue invoice's void bill that is in RED_FLUSH audit status. It may be
            // null, and it is passed as-is to both bill sync and cooperation sync.
            invoiceVoidBillExample.createCriteria().andSellerInvoiceIdEqualTo(blueInvoiceId).andAuditStatusEqualTo(ApplyAuditStatusEnum.RED_FLUSH.getType());
            InvSellerInvoiceVoidBillEntity voidBillEntity = voidBillDao.selectOneByExample(invoiceVoidBillExample);
            //开票回写事务处理
            List<InvSellerInvoiceEntity> invoiceList = invoiceAndPreByTransactionalManager.redFlushSuccessInvoicesByOneTransToDB(result, invoiceInfo, oldBlueInvoice, preInvoiceReleaseType.value());
            invoices.addAll(invoiceList);
            //红票获取
            Long redPreInvoiceId = Long.valueOf(invoiceInfo.getPid());
            //同步开票通知红的蓝票对应的账单数据。
            if (!CollectionUtils.isEmpty(invoiceList)) {
                // Bill sync runs only when invoices were written. Its own errors are logged and
                // swallowed, so it cannot stop this loop.
                invoiceSyncToBill(result.getRequestSerialNo(), redPreInvoiceId, preInvoiceReleaseType, voidBillEntity,operationEntity.getOperationName(),operationEntity.getOperatorId());
            }
            //不存在的情况
            if (CommonTools.isEmpty(invoiceList)) {
                continue;
            }
            //当释放蓝字预制发票同时，若有，也释放对应的红字预制发票
            if (preInvoiceReleaseType == PreInvoiceReleaseType.RELEASE) {
                freePreInvoiceService.freeBluePreInvoiceHC(oldBlueInvoice.getPreInvoiceId(), Long.valueOf(invoiceInfo.getPid()), oldBlueInvoice.getSellerGroupId(), operationEntity.getOperationName());
            } else if (preInvoiceReleaseType == PreInvoiceReleaseType.RELEASE_BILL) {
                //删除预制发票及拆分关联
                splitPreInvoiceRelatedService.deletePreInvoiceAndRelatedByOriginInvoiceNo(invoiceInfo, operationEntity.getSellerGroupId(), oldBlueInvoice.getBatchNo());
            }
            invoiceList.forEach(invoiceItem -> {
                log.info("红冲同步红字信息 {} ", invoiceItem.getRedNotificationNo());
                // Syncs a red notification only when all three hold: the invoice has a
                // notification number, it is of SPECIAL type, and its tax-inclusive amount is
                // below zero.
                if (StringUtils.isNotBlank(invoiceItem.getRedNotificationNo()) && InvoiceType.SPECIAL.value().equals(invoiceItem.getInvoiceType())
                        && invoiceItem.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0) {
                    //处理红字同步
                    redNotificationApiServiceImpl.syncRedStatusByNo(invoiceItem.getRedNotificationNo(), invoiceItem.getUpdateUserId(),
                            invoiceItem.getSellerGroupId(), invoiceItem.getDeviceUn(), invoiceItem.getTerminalUn());
                }
            });

            // The first created invoice is treated as the red invoice for the original-order link,
            // the cooperation sync and both queue messages.
            InvSellerInvoiceEntity invoiceEntity = invoiceList.get(0);
            //判断是否跳过原单逻辑
            if (String.valueOf(1).equals(oldBlueInvoice.getInvoiceOrigin()) && InvoiceColor.HC.value().equals(invoiceEntity.getInvoiceColor())) {
                initSellerPreOriginal(invoiceEntity);
            }
            List<Long> invoiceIdList = Lists.newArrayList();
            // For delivery types, the red invoice id is added only when a PDF or OFD path exists.
            // For example, an electronic red invoice with neither path sends only [blueInvoiceId].
            if (DELIVERY_INVOICE_TYPE.get().contains(invoiceEntity.getInvoiceType())) {
                if (StringUtils.isNotBlank(invoiceEntity.getPdfPath()) || StringUtils.isNotBlank(invoiceEntity.getOfdPath())) {
                    invoiceIdList.add(invoiceEntity.getId());
                }
            } else {
                invoiceIdList.add(invoiceEntity.getId());
            }
            // The blue invoice id is always sent, after the red id when that is present.
            invoiceIdList.add(blueInvoiceId);
            log.info("红冲下发原因，invoiceIds:{},reson:{} releaseType: {}", JsonUtils.toJson(invoiceIdList), operationEntity.getReason(), operationEntity.getReleaseType());
            invoiceSyncToOtherSystem(invoiceIdList, voidBillEntity, operationEntity.getReason(), operationEntity.getReleaseType());
            //发送开票信息消息
            Map<String, Object> header = new HashMap<>();
            header.put("serialNo", result.getRequestSerialNo());
            header.put("invoiceId", invoiceEntity.getId());
            header.put("blueInvoiceIds", Arrays.asList(blueInvoiceId));
            header.put("userInfo", JsonUtils.toJson(userInfoHolder.get()));
            header.put("releaseType", String.valueOf(operationEntity.getReleaseType()));
            // The message body is the red invoice as JSON. The headers carry the serial number,
            // the red and blue ids, the current user and the release type as a string.
            rabbitmqService.send("makeOutInvoiceInfoQueue", JsonUtils.toJson(invoiceEntity), header);
            // 蓝票纸票,红票纸票下发通知
            if (Lists.newArrayList(InvoiceType.NORMAL.value(), InvoiceType.SPECIAL.value()).contains(invoiceEntity.getInvoiceKind())) {
                Map<String, Object> paperInvoiceHeader = new HashMap<>();
                paperInvoiceHeader.put("userInfo", JsonUtils.toJson(userInfoHolder.get()));
                rabbitmqService.send("paper_invoice_send_fpgj", JsonUtils.toJson(invoiceEntity), paperInvoiceHeader);
            }
        }
        // Reaching here means every item was either processed or skipped, so the result is true
        // with all created invoices in item order.
        return Tuple.of(true, invoices);
    }

    /**
     * 为红冲发票写入初始原单关系
     *
     * @param invoiceEntity 红冲生成的发票
     */
    private void initSellerPreOriginal(InvSellerInvoiceEntity invoiceEntity) {
        log.info("红冲抽取初始原单关系：{}", JsonUtils.toJson(invoiceEntity));
        // Builds one header-level relation row from the red invoice's batch, sales bill,
        // pre-invoice and amounts. Item ids are 0, and a fresh id comes from the generator.
        InvSellerPreOriginalSalesDetailEntity entity = new InvSellerPreOriginalSalesDetailEntity();
        entity.setBatchNo(invoiceEntity.getBatchNo());
        entity.setOriginalSalesbillNo(invoiceEntity.getSalesbillNo());
        entity.setPreInvoiceId(invoiceEntity.getPreInvoiceId());
        // salesbillId must be a numeric string, because Long.parseLong throws on null or on
        // non-digits.
        entity.setOriginalSalesbillId(Long.parseLong(invoiceEntity.getSalesbillId()));
        entity.setAmountWithoutTax(invoiceEntity.getAmountWithoutTax());
        entity.setAmountWithTax(invoiceEntity.getAmountWithTax());
        entity.setTaxAmount(invoiceEntity.getTaxAmount());
        entity.setId(idGenerator.nextId());
        entity.setOriginalSalesbillItemId(0L);
        entity.setPreInvoiceItemId(0L);
        entity.setSellerGroupId(invoiceEntity.getSellerGroupId());
        originalSalesDetailDao.insertSelective(entity);
    }

    /**
     * Releases the bills tied to the red pre-invoice id under the HC_INVOICE operation. The group
     * id comes from the current user, or is null when no user is held, and any exception is logged
     * rather than rethrown.
     */
    private void invoiceSyncToBill(String serialNo, Long preInvoiceId, PreInvoiceReleaseType preInvoiceReleaseType, InvSellerInvoiceVoidBillEntity voidBillEntity,String operationName,
                                   Long operatorId) {
        try {
            //同步开票通知的账单信息
            invoiceBillsAndDetailsAdapter.releaseInvoiceBillsByInvoiceIds(Lists.newArrayList(preInvoiceId), serialNo, InvoiceOperation.HC_INVOICE, preInvoiceReleaseType, voidBillEntity,operationName,
                    Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null),operatorId);
        } catch (Exception e) {
            log.error("invoiceSyncToBill error when redflush invoice:{}, ExceptionMsg:{}", preInvoiceId, e);
        }
    }

    /**
     * @param result
     * @param makeOutFail
     * @return 查询到的蓝票
     * @Description 处理红冲发票回写失败
     **/
    private List<InvSellerInvoiceEntity> handlerRedFlushFailInvoice(MakeOutResult result, List<RestInvoiceInfo> makeOutFail) {
        // With no failed items there is nothing to revert, so an empty list goes back and no
        // failure reason is sent.
        if (CollectionUtils.isEmpty(makeOutFail)) {
            return Lists.newArrayList();
        }
        String serialNo = result.getRequestSerialNo();
        InvSellerMakeOutRequestEntity invSellerMakeOutRequestEntity = result.getRequestEntity();
        Integer releaseType = invSellerMakeOutRequestEntity.getReleaseType();
        String operator = invSellerMakeOutRequestEntity.getOperationName();
        List<Long> redPreInvoiceIds = Lists.newArrayList();
        List<Long> preInvoiceIdList = Lists.newArrayList();
        List<InvSellerInvoiceEntity> oldBlueInvoiceList = Lists.newArrayList();
        Set<Long> batchNoSet = Sets.newHashSet();
        Set<Long> sellerGroupIdSet = Sets.newHashSet();
        for (RestInvoiceInfo taxwareInvInfo : makeOutFail) {
            RestRedInfo redInfo = taxwareInvInfo.getRedInfo();
            // Every failed pid is collected here and in redPreInvoiceIds, whether or not its blue
            // invoice is found. A non-numeric pid throws.
            preInvoiceIdList.add(Long.valueOf(taxwareInvInfo.getPid()));
            //查询蓝票信息
            InvSellerInvoiceEntity invoiceEntity = sellerInvoiceDataService.queryByInvoiceNoCode(redInfo.getOriginalInvoiceNo(), redInfo.getOriginalInvoiceCode(), invSellerMakeOutRequestEntity.getSellerGroupId());
            if (null != invoiceEntity) {
                oldBlueInvoiceList.add(invoiceEntity);
                batchNoSet.add(invoiceEntity.getBatchNo());
                sellerGroupIdSet.add(invoiceEntity.getSellerGroupId());
            }
            redPreInvoiceIds.add(Long.valueOf(Long.parseLong(taxwareInvInfo.getPid())));
        }
        // When no blue invoice is found, the void bill reset, the transactional write and the
        // failure reason are all skipped.
        if (CommonTools.isEmpty(oldBlueInvoiceList)) {
            log.info("蓝票不在平台");
            return Lists.newArrayList();
        }
        //作废发票记录处理成申请中状态
        InvSellerInvoiceVoidBillExample voidBillExample = new InvSellerInvoiceVoidBillExample();
        InvSellerInvoiceVoidBillExample.Criteria criteria = voidBillExample.createCriteria();
        criteria.andSellerInvoiceIdIn(oldBlueInvoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList()))
                .andAuditStatusEqualTo(ApplyAuditStatusEnum.RED_FLUSH.getType());
        InvSellerInvoiceVoidBillEntity voidBillEntity = new InvSellerInvoiceVoidBillEntity();
        voidBillEntity.setAuditStatus(ApplyAuditStatusEnum.APPLY_WAIT.getType());
        voidBillDao.updateByExampleSelective(voidBillEntity, voidBillExample);

        // Reverts the red-flush data for the failed items in one transaction, using the found blue
        // invoices, the red pre-invoice ids, the release type and the operator.
        invoiceAndPreByTransactionalManager.redFlushFailedInvoicesByOneTransToDB(serialNo, makeOutFail, oldBlueInvoiceList, redPreInvoiceIds, releaseType, operator);
        //发送开票失败原因
        makeOutFailService.sendFailReason(serialNo, preInvoiceIdList);
        // The found blue invoices are returned so that processMakeOutResult can match failed items
        // to them by number and code.
        return oldBlueInvoiceList;
    }


    /**
     * 调用成功和接口处理是否成功
     *
     * @param invoiceResultStatusInfo 开票结果状态信息
     * @return boolean
     */
    private boolean makeOutSuccess(InvoiceResultStatusInfo invoiceResultStatusInfo) {
        // An item counts as issued only when its status info exists and its processFlag is exactly
        // "1".
        return invoiceResultStatusInfo != null && "1".equals(invoiceResultStatusInfo.getProcessFlag());
    }


    /**
     * Builds the extra properties for the cooperation request. It starts from the reason, and then
     * adds fixed keys that overwrite any reason key with the same name.
     */
    private void invoiceSyncToOtherSystem(List<Long> invoiceIdList, InvSellerInvoiceVoidBillEntity voidBillEntity, String redfreshReson, Integer releaseType) {
        Map<String, String> props = Maps.newHashMap();
        //同步原因到客户端
        try {
            if (null != redfreshReson) {
                // The reason is merged into the properties only when it parses as a JSON map. A
                // plain-text reason throws here and is ignored, so the other keys are still sent.
                Map<String, String> reasonMap = JsonUtils.writeJsonToMap(redfreshReson);
                props.putAll(reasonMap);
            }
        } catch (Exception e) {
            //如果红冲原因不是json 则不使用

        }
        props.put("invoiceOperator", "redFlush");
        // voidType is "0" for return-only and "1" for return-and-release. It is absent when there
        // is no void bill or the bill has another void type.
        if (Objects.nonNull(voidBillEntity)) {
            Integer voidType = voidBillEntity.getVoidType();
            //作废类型为仅退回
            if (ApplyVoidEnumData.VOID_TYPE_ONLY_BACK.getNum().equals(voidType)) {
                props.put("voidType", "0");
                //作废类型为退回且释放
            } else if (ApplyVoidEnumData.VOID_TYPE_BACK_PAYMENT.getNum().equals(voidType)) {
                props.put("voidType", "1");
            }
        }

        //释放类型
        props.put("releaseType", String.valueOf(releaseType));

        //添加扩展属性：事件类型
        props.put("invoice_event_type", InvSellerInvoiceNotifyEventType.INVOICE_RED_FLUSH.getCode());
        cooperationService.sendCooperationRequest(invoiceIdList, props);
    }

}
