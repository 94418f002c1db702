/*
 * Builds notifications about changed seller invoices and posts them through the data-distribution
 * client. Each message is first stored in a notify-log table, so a failed send can be retried.
 * Each public notify method ends up in the list-of-NotifyInvoiceInfo variant. That variant loads
 * the invoices, their items, pre-invoices and original sales details, and sums the invoice amounts
 * of each batch. Results are grouped by system origin, customer number, purchaser tenant and
 * seller tenant, and each group becomes one log record that is inserted and then sent. A
 * fixed-rate scheduled task resends FAIL records whose last update is older than the configured
 * period.
 */
package com.calnelor.seller.invoice.service.sales.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calnelor.distribute.client.FeignDataDistributeClient;
import com.calnelor.distribute.client.model.CallbackEventMessage;
import com.calnelor.distribute.client.model.Response;
import com.calnelor.seller.invoice.config.SellerNotifySettings;
import com.calnelor.seller.invoice.constant.enums.AbandonFlag;
import com.calnelor.seller.invoice.constant.enums.InvSellerInvoiceNotifyEventType;
import com.calnelor.seller.invoice.constant.enums.InvSellerNotifyProcessStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatus;
import com.calnelor.seller.invoice.entity.BatchNotifyInfo;
import com.calnelor.seller.invoice.entity.InvoiceNotifyResult;
import com.calnelor.seller.invoice.entity.NotifyInvoiceInfo;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceNotifyLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreOriginalSalesDetailDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceNotifyLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceNotifyLogExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailExample;
import com.calnelor.seller.invoice.service.invoice.impl.InvoiceSalesServiceImpl;
import com.calnelor.seller.invoice.service.sales.SellerInvoiceNotifyService;
import com.calnelor.xplatdata.base.BaseEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BinaryOperator;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * Spring service. The sending step and the retry scan share state only through the notify-log
 * table, where processStatus and updateTime decide whether a record is sent again.
 */
@Service
public class SellerInvoiceNotifyServiceImpl extends BaseNotifyServiceImpl implements SellerInvoiceNotifyService {

    private Logger logger = LoggerFactory.getLogger(InvoiceSalesServiceImpl.class);

    @Autowired
    private InvSellerInvoiceNotifyLogDao invSellerInvoiceNotifyLogDao;

    @Autowired
    private InvSellerPreInvoiceDao invSellerPreInvoiceDao;

    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;

    @Autowired
    private InvSellerPreOriginalSalesDetailDao invSellerPreOriginalSalesDetailDao;

    @Autowired
    private InvSellerInvoiceItemDao invSellerInvoiceItemDao;

    /**
     * Client that delivers each CallbackEventMessage. A send counts as failed only when this call
     * throws.
     */
    @Autowired
    private FeignDataDistributeClient distributeClient;

    /**
     * Gives the resend period in milliseconds, which the retry scan uses as its age cutoff.
     */
    @Autowired
    private SellerNotifySettings sellerNotifySettings;

    /**
     * Reducer for amount totals: it adds the second entity's amountWithTax into the first and
     * returns the first. The first entity of each group is changed in place and ends up holding
     * the group total. Example: amounts 100, 50 and 30 in one group leave the first entity at 180.
     */
    private BinaryOperator<InvSellerInvoiceEntity> summaryAmountWithTaxForInvoice = (invSellerInvoiceEntity, invSellerInvoiceEntity1) -> {
        invSellerInvoiceEntity.setAmountWithTax(invSellerInvoiceEntity.getAmountWithTax()
                .add(invSellerInvoiceEntity1.getAmountWithTax()));
        return invSellerInvoiceEntity;
    };

    /**
     *  服务将自动重新发送超过 scheduleResendErrorNotifyPeriodMilliseconds 间隔还没有发送成功的通知
     */
    @Scheduled(fixedRateString = "${invoice.settings.scheduleResendErrorNotifyPeriodMilliseconds}")
    @Override
    public void scheduleResendError() {

        // Runs at a fixed rate taken from the same property as the age cutoff. Only FAIL records
        // are picked up, so UN_PROCESS and SUCCESS records are left alone.
        InvSellerInvoiceNotifyLogExample invSellerInvoiceNotifyLogExample = new InvSellerInvoiceNotifyLogExample();

        // Sets the age cutoff. With now at 1,000,000 ms and a period of 60,000 ms, only records
        // last updated before 940,000 ms qualify.
        Date period = new Date(System.currentTimeMillis() -
                sellerNotifySettings.getScheduleResendErrorNotifyPeriodMilliseconds());

        // Each send attempt rewrites updateTime, so a record that fails again waits at least one
        // more full period before the next retry.
        invSellerInvoiceNotifyLogExample.createCriteria().andUpdateTimeLessThan(period)
                .andProcessStatusEqualTo(InvSellerNotifyProcessStatus.FAIL.getCode());

        List<InvSellerInvoiceNotifyLogEntity> entities = invSellerInvoiceNotifyLogDao.selectByExample(invSellerInvoiceNotifyLogExample);

        // Only ids are passed on. The sender reloads each record and skips it if it has since been
        // marked SUCCESS.
        entities.stream().map(BaseEntity::getId)
                .forEach(this::asyncSendInvoiceNotifyLog);
    }


    /**
     * Copies the invoice ids in input order and keeps duplicates. The IN queries that use the list
     * do not need them removed.
     */
    private List<Long> getInvoiceIdList(List<NotifyInvoiceInfo> notifyInvoiceInfoList) {
        List<Long> invoiceIdList = new ArrayList<>(notifyInvoiceInfoList.size());
        for(NotifyInvoiceInfo notifyInvoiceInfo : notifyInvoiceInfoList) {
            invoiceIdList.add(notifyInvoiceInfo.getInvoiceId());
        }
        return invoiceIdList;
    }


    @Async
    @Override
    public void batchNotifyInvoiceModify(List<NotifyInvoiceInfo> notifyInvoiceInfoList) {
        // A null or empty list ends the call with no queries and no log records.
        if(notifyInvoiceInfoList == null || notifyInvoiceInfoList.isEmpty()) {
            return;
        }
        logger.info("receive notify invoice data:{}", JSON.toJSON(notifyInvoiceInfoList));
        List<Long> invoiceIdList = getInvoiceIdList(notifyInvoiceInfoList);
        logger.info("notify invoice begin Id:{}", JSON.toJSON(notifyInvoiceInfoList));

        // 根据发票获取预制发票编号，批次号
        InvSellerInvoiceExample invSellerInvoiceExample = new InvSellerInvoiceExample();
        // Loads the notified invoices themselves. An id with no row here gets no result later and
        // is only logged as a warning.
        invSellerInvoiceExample.createCriteria().andIdIn(invoiceIdList);
        List<InvSellerInvoiceEntity> invSellerInvoiceEntityList = invSellerInvoiceDao.selectByExample(invSellerInvoiceExample);

        // 获取批次号结合及预制发票id
        Set<Long> outBatchNoSet = new HashSet<>(invSellerInvoiceEntityList.size());
        List<Long> preInvoiceIdList = new ArrayList<>(invSellerInvoiceEntityList.size());

        for(InvSellerInvoiceEntity invSellerInvoiceEntity : invSellerInvoiceEntityList) {
            outBatchNoSet.add(invSellerInvoiceEntity.getOutBatchNo());
            preInvoiceIdList.add(invSellerInvoiceEntity.getPreInvoiceId());
        }
        List<Long> outBatchNoList = new ArrayList<>(outBatchNoSet);
        // Limits the batch totals to NORMAL and ABANDON invoices, so invoices in any other status
        // add nothing.
        List<Integer> queryInvoiceStatusList = getQueryInvoiceStatusList();

        // 获取原销单申请单id
        InvSellerPreOriginalSalesDetailExample invSellerPreOriginalSalesDetailExample = new InvSellerPreOriginalSalesDetailExample();
        // Links each pre-invoice to its original sales bill. The id and number are copied onto the
        // invoices later.
        invSellerPreOriginalSalesDetailExample.createCriteria().andPreInvoiceIdIn(preInvoiceIdList);
        List<InvSellerPreOriginalSalesDetailEntity> invSellerPreOriginalSalesDetailEntities = invSellerPreOriginalSalesDetailDao.selectByExample(invSellerPreOriginalSalesDetailExample);

        // 获取该批次的正常及作废发票，并按批次汇总金额
        invSellerInvoiceExample = new InvSellerInvoiceExample();
        // Loads every NORMAL or ABANDON invoice in the affected batches, not only the notified
        // ones, because the totals cover whole batches.
        invSellerInvoiceExample.createCriteria().andOutBatchNoIn(outBatchNoList)
                .andStatusIn(queryInvoiceStatusList);
        List<InvSellerInvoiceEntity> batchInvoiceList = invSellerInvoiceDao.selectByExample(invSellerInvoiceExample);


        // These two maps come from the same batch list but filter on different statuses, so each
        // invoice is summed into at most one of them.
        Map<Long, Optional<InvSellerInvoiceEntity>> batchNoToInBatchAbandonInvoiceAmountWithTax = getOutBatchNoToInBatchAbandonInvoiceAmountWithTax(batchInvoiceList);
        Map<Long, Optional<InvSellerInvoiceEntity>> batchNoToNormalInvoiceAmountWithTax = getOutBatchNoToNormalInvoiceAmountWithTax(batchInvoiceList);

        // 获取发票细项
        InvSellerInvoiceItemExample invSellerInvoiceItemExample = new InvSellerInvoiceItemExample();
        // Items for all notified invoices are fetched in one query and attached to their invoices
        // during assembly.
        invSellerInvoiceItemExample.createCriteria().andInvoiceIdIn(invoiceIdList);
        List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList = invSellerInvoiceItemDao.selectByExample(invSellerInvoiceItemExample);

        // 获取申请单信息
        InvSellerPreInvoiceExample invSellerPreInvoiceExample = new InvSellerPreInvoiceExample();
        // Only pre-invoices still pending invoicing count toward the batch's not-yet-invoiced
        // amount.
        invSellerPreInvoiceExample.createCriteria().andOutBatchNoIn(outBatchNoList)
                .andStatusEqualTo((int) PreInvoiceStatus.PENDING_INVOICE.getValue());
        List<InvSellerPreInvoiceEntity> batchNoInvSellerPreInvoiceEntityList = invSellerPreInvoiceDao.selectByExample(invSellerPreInvoiceExample);

        invSellerPreInvoiceExample = new InvSellerPreInvoiceExample();
        // A separate query by id is needed because a notified invoice's own pre-invoice may not be
        // pending. Its system origin, tenants and customer number fill the notification header.
        invSellerPreInvoiceExample.createCriteria().andIdIn(preInvoiceIdList);
        List<InvSellerPreInvoiceEntity> idListInvSellerPreInvoiceEntityList = invSellerPreInvoiceDao.selectByExample(invSellerPreInvoiceExample);

        // 批次号对应的待开票申请单汇总
        Map<Long, Optional<InvSellerPreInvoiceEntity>> batchInvSellerPreInvoiceEntityMap = getOutBatchNoToInvSellerPreInvoiceEntityMap(batchNoInvSellerPreInvoiceEntityList);

        // Builds one result per invoice id. The original input list is applied next, so each
        // notify request keeps its own event type.
        Map<Long, InvoiceNotifyResult> invoiceNotifyResultMap = buildInvoiceNotifyResult(invSellerInvoiceEntityList,
                invSellerInvoiceItemEntityList,
                batchNoToInBatchAbandonInvoiceAmountWithTax,
                batchNoToNormalInvoiceAmountWithTax,
                batchInvSellerPreInvoiceEntityMap,
                idListInvSellerPreInvoiceEntityList,
                invSellerPreOriginalSalesDetailEntities);

        // 构造需要返回的内容
        List<InvoiceNotifyResult> invoiceNotifyResultList = buildInvoiceNotifyResultList(invoiceNotifyResultMap, notifyInvoiceInfoList);

        // 根据统一key系统来源+客户号+购买方企业ID+销售方企业ID获取整体通知内容
        Map<String, List<InvoiceNotifyResult>> unionKeyMap = buildUnionKeyMap(invoiceNotifyResultList);

        // Each group yields exactly one log record and one send, however many invoices the group
        // holds.
        unionKeyMap.forEach((unionKey, invoiceNotifyResults) -> {

            Response response = buildResponse(invoiceNotifyResults);
            // Any entry's header would do here, because grouping already made the four key fields
            // equal across the group.
            BatchNotifyInfo batchNotifyInfo = invoiceNotifyResults.get(0).getBatchNotifyInfo();

            String systemOrig = batchNotifyInfo.getSystemOrig();
            String customerNo = batchNotifyInfo.getCustomerNo();
            // Tenant ids are read as long values and turned into strings for the message.
            String purchaserTenantId = Long.toString(batchNotifyInfo.getPurchaserTenantId());
            String sellerTenantId = Long.toString(batchNotifyInfo.getSellerTenantId());

            CallbackEventMessage callbackEventMessage = buildCallbackEventMessage(response, customerNo, systemOrig, purchaserTenantId, sellerTenantId, "invoice_notify_event");
            // The invoiceId is set to 0 because one record can cover many invoices. The invoices
            // are listed inside the serialized message content.
            InvSellerInvoiceNotifyLogEntity invSellerInvoiceNotifyLogEntity = buildInvSellerInvoiceNotifyLogEntity("invoice_notify_event", 0L, callbackEventMessage);

            saveAndSendNotify(invSellerInvoiceNotifyLogEntity);
        });

        logger.info("notify invoice end Id:{}", JSON.toJSON(notifyInvoiceInfoList));
    }

    /**
     * The record is stored before sending. If the send fails or never completes, the stored row
     * stays available to the retry scan.
     */
    private void saveAndSendNotify(InvSellerInvoiceNotifyLogEntity invSellerInvoiceNotifyLogEntity) {
        invSellerInvoiceNotifyLogDao.insert(invSellerInvoiceNotifyLogEntity);
        // Uses the id that the DAO insert wrote back onto the entity. Without a generated key
        // here, the send step could not find the record again.
        long notifyLogId = invSellerInvoiceNotifyLogEntity.getId();

        logger.info("同步发票单预存成功 notifyLogId:{}", notifyLogId);

        asyncSendInvoiceNotifyLog(notifyLogId);
    }

    /**
     * New records start as UN_PROCESS with an empty remark and the same create and update time.
     * The send step then moves them to SUCCESS or FAIL.
     */
    private InvSellerInvoiceNotifyLogEntity buildInvSellerInvoiceNotifyLogEntity(String sellerInvoiceNotifyEventType, long invoiceId, CallbackEventMessage callbackEventMessage) {
        Date now = new Date();
        InvSellerInvoiceNotifyLogEntity invSellerInvoiceNotifyLogEntity = new InvSellerInvoiceNotifyLogEntity();
        invSellerInvoiceNotifyLogEntity.setEventType(sellerInvoiceNotifyEventType);
        invSellerInvoiceNotifyLogEntity.setProcessRemark("");
        invSellerInvoiceNotifyLogEntity.setInvoiceId(invoiceId);
        // Circular-reference detection is off, so objects referenced more than once are written
        // out in full instead of as fastjson $ref markers. The receiver therefore gets plain JSON.
        invSellerInvoiceNotifyLogEntity.setContent(JSON.toJSONString(callbackEventMessage, SerializerFeature.DisableCircularReferenceDetect));
        invSellerInvoiceNotifyLogEntity.setProcessStatus(InvSellerNotifyProcessStatus.UN_PROCESS.getCode());
        invSellerInvoiceNotifyLogEntity.setCreateTime(now);
        invSellerInvoiceNotifyLogEntity.setUpdateTime(now);
        return invSellerInvoiceNotifyLogEntity;
    }

    /**
     * Starts from the inherited no-argument response builder, then stores the results as a JSON
     * string with millisecond timestamps in the result field.
     */
    private Response buildResponse(List<InvoiceNotifyResult> invoiceNotifyResults) {
        Response response = buildResponse();
        response.setResult(JSON.toJSONStringWithDateFormat(invoiceNotifyResults, "yyyy-MM-dd HH:mm:ss.SSS", SerializerFeature.DisableCircularReferenceDetect));
        return response;
    }

    /**
     * Key format is systemOrig-customerNo-purchaserTenantId-sellerTenantId, for example
     * "S1-C9-10-20". Results with equal keys go into one list in input order.
     */
    private Map<String, List<InvoiceNotifyResult>> buildUnionKeyMap(List<InvoiceNotifyResult> invoiceNotifyResultList) {
        Map<String, List<InvoiceNotifyResult>> unionKeyMap = new HashMap<>(invoiceNotifyResultList.size());
        invoiceNotifyResultList.forEach(invoiceNotifyResult -> {
            BatchNotifyInfo batchNotifyInfo = invoiceNotifyResult.getBatchNotifyInfo();
            String systemOrig = batchNotifyInfo.getSystemOrig();
            String customerNo = batchNotifyInfo.getCustomerNo();
            long purchaserTenantId = batchNotifyInfo.getPurchaserTenantId();
            long sellerTenantId = batchNotifyInfo.getSellerTenantId();
            StringBuilder unionKeyBuilder = new StringBuilder(systemOrig)
                    .append("-")
                    .append(customerNo)
                    .append("-")
                    .append(purchaserTenantId)
                    .append("-")
                    .append(sellerTenantId);
            String unionKey = unionKeyBuilder.toString();

            if(!unionKeyMap.containsKey(unionKey)) {
                List<InvoiceNotifyResult> invoiceNotifyResults = new LinkedList<>();
                invoiceNotifyResults.add(invoiceNotifyResult);
                unionKeyMap.put(unionKey, invoiceNotifyResults);
            } else {
                unionKeyMap.get(unionKey).add(invoiceNotifyResult);
            }
        });
        return unionKeyMap;
    }

    /**
     * Follows the caller's list, not the assembled map. If the same invoice id appears twice with
     * different event types, it produces two entries.
     */
    private List<InvoiceNotifyResult> buildInvoiceNotifyResultList(Map<Long, InvoiceNotifyResult> invoiceNotifyResultMap, List<NotifyInvoiceInfo> notifyInvoiceInfoList) {
        List<InvoiceNotifyResult> invoiceNotifyResultList = new ArrayList<>(notifyInvoiceInfoList.size());
        for(NotifyInvoiceInfo notifyInvoiceInfo : notifyInvoiceInfoList) {
            long invoiceId = notifyInvoiceInfo.getInvoiceId();
            // Invoices that could not be loaded are skipped with a warning rather than failing the
            // whole batch.
            if(!invoiceNotifyResultMap.containsKey(invoiceId)) {
                logger.warn("未在装配后的内容中找到对应的发票内容  invoiceId:{}", invoiceId);
                continue;
            }
            InvoiceNotifyResult invoiceNotifyResult = null;
            try {
                // Each entry works on a clone, so setting the event type below does not overwrite
                // the shared map value used by another request for the same invoice.
                invoiceNotifyResult = (InvoiceNotifyResult) invoiceNotifyResultMap.get(invoiceId).clone();
            } catch (CloneNotSupportedException e) {
                logger.error("clone error invoiceId:{} ", invoiceId, e);
                // A clone failure is rethrown unchecked and stops the whole notification run
                // before anything is stored.
                throw new RuntimeException(e);
            }
            invoiceNotifyResult.setSellerInvoiceNotifyEventType(notifyInvoiceInfo.getInvSellerInvoiceNotifyEventType().getCode());
            invoiceNotifyResultList.add(invoiceNotifyResult);
        }
        return invoiceNotifyResultList;
    }

    /**
     * Assembles one InvoiceNotifyResult per invoice id. Each result holds the invoice with its
     * original sales bill filled in, its batch header with totals and party fields, and its items.
     */
    private Map<Long, InvoiceNotifyResult> buildInvoiceNotifyResult(List<InvSellerInvoiceEntity> invSellerInvoiceEntityList,
                                                                    List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList,
                                                                    Map<Long, Optional<InvSellerInvoiceEntity>> outBatchNoToInBatchAbandonInvoiceAmountWithTax,
                                                                    Map<Long, Optional<InvSellerInvoiceEntity>> outBatchNoToNormalInvoiceAmountWithTax,
                                                                    Map<Long, Optional<InvSellerPreInvoiceEntity>> batchInvSellerPreInvoiceEntityMap,
                                                                    List<InvSellerPreInvoiceEntity> idListInvSellerPreInvoiceEntityList,
                                                                    List<InvSellerPreOriginalSalesDetailEntity> invSellerPreOriginalSalesDetailEntities) {
        Map<Long, InvoiceNotifyResult> invoiceNotifyResultMap = new HashMap<>(invSellerInvoiceEntityList.size());
        Map<Long, InvSellerPreInvoiceEntity> idListInvSellerPreInvoiceEntityMap = new HashMap<>(idListInvSellerPreInvoiceEntityList.size());
        Map<Long, Long> preInvoiceIdToOriginalSalesBillIdMap = new HashMap<>(invSellerInvoiceEntityList.size());
        Map<Long, String> preInvoiceIdToOriginalSalesBillNoMap = new HashMap<>(invSellerInvoiceEntityList.size());

        // When several detail rows share a pre-invoice id, the later row overwrites the earlier
        // one in both maps.
        for(InvSellerPreOriginalSalesDetailEntity invSellerPreOriginalSalesDetailEntity : invSellerPreOriginalSalesDetailEntities) {
            preInvoiceIdToOriginalSalesBillIdMap.put(invSellerPreOriginalSalesDetailEntity.getPreInvoiceId(), invSellerPreOriginalSalesDetailEntity.getOriginalSalesbillId());
            preInvoiceIdToOriginalSalesBillNoMap.put(invSellerPreOriginalSalesDetailEntity.getPreInvoiceId(), invSellerPreOriginalSalesDetailEntity.getOriginalSalesbillNo());
        }

        for(InvSellerPreInvoiceEntity invSellerPreInvoiceEntity : idListInvSellerPreInvoiceEntityList) {
            idListInvSellerPreInvoiceEntityMap.put(invSellerPreInvoiceEntity.getId(), invSellerPreInvoiceEntity);
        }

        for(InvSellerInvoiceEntity invSellerInvoiceEntity : invSellerInvoiceEntityList) {
            long invoiceId = invSellerInvoiceEntity.getId();
            long preInvoiceId = invSellerInvoiceEntity.getPreInvoiceId();
            // Invoices with no matching detail get 0 and an empty bill number. This is done before
            // the duplicate check, so even a repeated row is updated.
            invSellerInvoiceEntity.setOriginalSalesBillId(preInvoiceIdToOriginalSalesBillIdMap.getOrDefault(preInvoiceId, 0L));
            invSellerInvoiceEntity.setOriginalSalesBillNo(preInvoiceIdToOriginalSalesBillNoMap.getOrDefault(preInvoiceId, ""));

            // Keeps only the first row for an invoice id, so later rows do not replace an already
            // built result.
            if(invoiceNotifyResultMap.containsKey(invoiceId)) {
                continue;
            }
            long outBatchNo = invSellerInvoiceEntity.getOutBatchNo();
            InvoiceNotifyResult invoiceNotifyResult = new InvoiceNotifyResult();
            invoiceNotifyResult.setInvSellerInvoiceEntity(invSellerInvoiceEntity);
            // The item list starts empty and is filled by the item loop at the end of this method.
            invoiceNotifyResult.setInvSellerInvoiceItemEntities(new LinkedList<>());

            //  获取对应的预制发票
            InvSellerPreInvoiceEntity defaultPreInvoiceEntity = new InvSellerPreInvoiceEntity();
            defaultPreInvoiceEntity.setAmountWithTax(BigDecimal.ZERO);
            // Sum of the batch's pending pre-invoice amounts. A batch with no pending
            // pre-invoices, or an empty group, gives zero.
            BigDecimal unMackInvoiceAmountWithTax = batchInvSellerPreInvoiceEntityMap.containsKey(outBatchNo)
                    ? batchInvSellerPreInvoiceEntityMap.get(outBatchNo).orElse(defaultPreInvoiceEntity).getAmountWithTax() : BigDecimal.ZERO;

            InvSellerInvoiceEntity defaultInvoiceEntity = new InvSellerInvoiceEntity();
            defaultInvoiceEntity.setAmountWithTax(BigDecimal.ZERO);

            // 获取对应的正常金额
            BigDecimal normalInvoiceAmountWithTax = outBatchNoToNormalInvoiceAmountWithTax.containsKey(outBatchNo)
                    ? outBatchNoToNormalInvoiceAmountWithTax.get(outBatchNo).orElse(defaultInvoiceEntity).getAmountWithTax() : BigDecimal.ZERO;

            // 获取对应的批次抛单的作废金额
            BigDecimal inBatchAbandonInvoiceAmountWithTax = outBatchNoToInBatchAbandonInvoiceAmountWithTax.containsKey(outBatchNo)
                    ? outBatchNoToInBatchAbandonInvoiceAmountWithTax.get(outBatchNo).orElse(defaultInvoiceEntity).getAmountWithTax() : BigDecimal.ZERO;

            BatchNotifyInfo batchNotifyInfo = new BatchNotifyInfo();
            batchNotifyInfo.setUnMackInvoiceAmountWithTax(unMackInvoiceAmountWithTax);
            // Invoiced batch amount equals the NORMAL total plus the abandoned BATCH_OUTER total.
            // Example: normal 100 and 50 plus batch-outer abandoned 30 gives 180.
            batchNotifyInfo.setAmountWithTax(normalInvoiceAmountWithTax.add(inBatchAbandonInvoiceAmountWithTax));

            // 获取预制发票信息， 系统来源，销售方，购买方信息
            InvSellerPreInvoiceEntity idListInvSellerPreInvoiceEntity = idListInvSellerPreInvoiceEntityMap.get(invSellerInvoiceEntity.getPreInvoiceId());
            // Assumes the invoice's own pre-invoice was loaded by id; these reads depend on that
            // entry being present.
            batchNotifyInfo.setSystemOrig(idListInvSellerPreInvoiceEntity.getSystemOrig());
            batchNotifyInfo.setSellerTenantId(idListInvSellerPreInvoiceEntity.getSellerGroupId());
            batchNotifyInfo.setPurchaserTenantId(idListInvSellerPreInvoiceEntity.getPurchaserGroupId());
            batchNotifyInfo.setCustomerNo(idListInvSellerPreInvoiceEntity.getCustomerNo());
            // The batch number goes into the header so the receiver can match the totals to their
            // batch.
            batchNotifyInfo.setBatchNo(outBatchNo);

            invoiceNotifyResult.setBatchNotifyInfo(batchNotifyInfo);

            invoiceNotifyResultMap.put(invoiceId, invoiceNotifyResult);
        }

        for(InvSellerInvoiceItemEntity invSellerInvoiceItemEntity : invSellerInvoiceItemEntityList) {
            long invoiceId = invSellerInvoiceItemEntity.getInvoiceId();
            // Items whose invoice was not assembled are logged as errors and dropped.
            if(!invoiceNotifyResultMap.containsKey(invoiceId)) {
                logger.error("存在细项单不存在主项  invoiceId:{}",invoiceId);
                continue;
            }
            InvoiceNotifyResult invoiceNotifyResult = invoiceNotifyResultMap.get(invoiceId);
            invoiceNotifyResult.getInvSellerInvoiceItemEntities().add(invSellerInvoiceItemEntity);
        }
        return invoiceNotifyResultMap;
    }

    /**
     * Order here has no effect, since the list only feeds an IN condition.
     */
    private List<Integer> getQueryInvoiceStatusList() {
        List<Integer> queryInvoiceStatusList = new ArrayList<>(3);
        queryInvoiceStatusList.add(InvoiceStatus.NORMAL.value());
        queryInvoiceStatusList.add(InvoiceStatus.ABANDON.value());
        return queryInvoiceStatusList;
    }

    private Map<Long, Optional<InvSellerInvoiceEntity>> getOutBatchNoToNormalInvoiceAmountWithTax(List<InvSellerInvoiceEntity> batchInvoiceList) {
        // Groups NORMAL invoices by batch and sums them with the shared reducer. A batch with no
        // NORMAL invoice has no key and is read as zero.
        return batchInvoiceList.stream().filter(invSellerInvoiceEntity -> invSellerInvoiceEntity.getStatus().equals(InvoiceStatus.NORMAL.value()))
                .collect(Collectors.groupingBy(InvSellerInvoiceEntity::getOutBatchNo, Collectors.reducing(summaryAmountWithTaxForInvoice)));
    }

    private Map<Long, Optional<InvSellerInvoiceEntity>> getOutBatchNoToInBatchAbandonInvoiceAmountWithTax(List<InvSellerInvoiceEntity> batchInvoiceList) {
        // Counts an abandoned invoice only if its abandon flag is BATCH_OUTER. Other abandoned
        // invoices add nothing to the batch amount.
        return batchInvoiceList.stream().filter(invSellerInvoiceEntity -> invSellerInvoiceEntity.getStatus().equals(InvoiceStatus.ABANDON.value())
            && invSellerInvoiceEntity.getAbandonFlag().equals(AbandonFlag.BATCH_OUTER.value()))
                .collect(Collectors.groupingBy(InvSellerInvoiceEntity::getOutBatchNo, Collectors.reducing(summaryAmountWithTaxForInvoice)));
    }


    private Map<Long, Optional<InvSellerPreInvoiceEntity>> getOutBatchNoToInvSellerPreInvoiceEntityMap(List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntityList) {
        // Sums pending pre-invoice amounts per batch. Like the invoice reducer, it adds into the
        // first entity of each group and returns it.
        return invSellerPreInvoiceEntityList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getOutBatchNo, Collectors.reducing((invSellerPreInvoiceEntity1, invSellerPreInvoiceEntity2) -> {
            invSellerPreInvoiceEntity1.setAmountWithTax(invSellerPreInvoiceEntity1.getAmountWithTax().add(invSellerPreInvoiceEntity2.getAmountWithTax()));
            return invSellerPreInvoiceEntity1;
        })));
    }

    @Async
    @Override
    public void batchNotifyInvoiceModify(List<Long> invoiceIdList, InvSellerInvoiceNotifyEventType invSellerInvoiceNotifyEventType) {
        // A null or empty id list returns before building any request.
        if(invoiceIdList == null || invoiceIdList.isEmpty()) {
            return;
        }

        // Every id gets the same event type. Duplicate ids are kept and each produces its own
        // notification entry.
        List<NotifyInvoiceInfo> notifyInvoiceInfoList = new ArrayList<>(invoiceIdList.size());
        for(Long invoiceId : invoiceIdList) {
            NotifyInvoiceInfo notifyInvoiceInfo = new NotifyInvoiceInfo();
            notifyInvoiceInfo.setInvoiceId(invoiceId);
            notifyInvoiceInfo.setInvSellerInvoiceNotifyEventType(invSellerInvoiceNotifyEventType);
            notifyInvoiceInfoList.add(notifyInvoiceInfo);
        }

        batchNotifyInvoiceModify(notifyInvoiceInfoList);
    }

    @Async
    @Override
    public void notifyInvoiceModify(Long invoiceId, InvSellerInvoiceNotifyEventType invSellerInvoiceNotifyEventType) {
        // Wraps a single id as a one-element request so it follows the same path as a batch.
        NotifyInvoiceInfo notifyInvoiceInfo = new NotifyInvoiceInfo();
        notifyInvoiceInfo.setInvoiceId(invoiceId);
        notifyInvoiceInfo.setInvSellerInvoiceNotifyEventType(invSellerInvoiceNotifyEventType);
        batchNotifyInvoiceModify(Collections.singletonList(notifyInvoiceInfo));
    }

    @Async
    private void asyncSendInvoiceNotifyLog(long notifyLogId) {
        logger.info("发送同步发票请求 notifyLogId:{}", notifyLogId);

        InvSellerInvoiceNotifyLogEntity invSellerInvoiceNotifyLogEntity = invSellerInvoiceNotifyLogDao.selectByPrimaryKey(notifyLogId);
        // Both a missing record and an already successful record go to the else branch, so a
        // SUCCESS record is never posted twice.
        if (invSellerInvoiceNotifyLogEntity != null && !invSellerInvoiceNotifyLogEntity.getProcessStatus().equals(InvSellerNotifyProcessStatus.SUCCESS.getCode())) {

            // The stored JSON is parsed back, so a retry sends the same content that was built at
            // first insert.
            CallbackEventMessage callbackEventMessage = JSON.parseObject(invSellerInvoiceNotifyLogEntity.getContent(), CallbackEventMessage.class);

            // A fresh entity is used so that the selective update writes only the fields set on
            // it. On success, the earlier remark is left unchanged.
            InvSellerInvoiceNotifyLogEntity saveEntity = new InvSellerInvoiceNotifyLogEntity();
            try {
                // 同步数据
                distributeClient.doDistributeUsingPOST(callbackEventMessage);
                saveEntity.setProcessStatus(InvSellerNotifyProcessStatus.SUCCESS.getCode());

                logger.info("发送同步发票请求成功 notifyLogId:{}", notifyLogId);
            } catch (Exception e) {
                logger.warn("发送发票协同数据错误 notifyLogId:{} ", notifyLogId, e);
                String message = e.getMessage();
                if (StringUtils.isNotBlank(message)) {
                    // The exception message is cut to at most 250 characters before being stored
                    // as the remark. A blank message is stored as an empty string.
                    if (message.length() > 250) {
                        message = message.substring(0, 250);
                    }
                } else {
                    message = "";
                }
                saveEntity.setProcessRemark(message);
                saveEntity.setProcessStatus(InvSellerNotifyProcessStatus.FAIL.getCode());
            }
            // updateTime is rewritten on every attempt, success or failure, and the retry scan
            // measures its age cutoff from it.
            saveEntity.setUpdateTime(new Date());
            saveEntity.setId(notifyLogId);
            invSellerInvoiceNotifyLogDao.updateByPrimaryKeySelective(saveEntity);
        } else {
            logger.info("发送同步发票请求成功 notifyLogId:{}", notifyLogId);
        }
    }
}
