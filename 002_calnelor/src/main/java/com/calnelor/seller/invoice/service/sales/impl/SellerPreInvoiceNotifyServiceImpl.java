/*
 * Builds pre-invoice change notifications, saves each one as a notify log row, pushes it through
 * the distribute client, and re-sends failed rows on a schedule. The batch entry points turn ids
 * or batch numbers into notify infos. They load pre-invoices with their ext, item and
 * original-sales rows using one IN query per table, join those rows in memory, and group the
 * results by origin system, customer, purchaser group and seller group, building one callback
 * message per group. The single-id path does the same for one pre-invoice but loads only its
 * items. Each message is stored with UN_PROCESS status before sending, and the send step reloads
 * the row and writes SUCCESS or FAIL back to it. The log table is the only state that sending and
 * the scheduled retry share.
 */
package com.calnelor.seller.invoice.service.sales.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calnelor.distribute.client.FeignDataDistributeClient;
import com.calnelor.distribute.client.model.CallbackEventMessage;
import com.calnelor.distribute.client.model.Response;
import com.calnelor.seller.invoice.config.SellerNotifySettings;
import com.calnelor.seller.invoice.constant.enums.InvSellerNotifyProcessStatus;
import com.calnelor.seller.invoice.constant.enums.InvSellerPreInvoiceNotifyEventType;
import com.calnelor.seller.invoice.entity.NotifyPreInvoiceInfo;
import com.calnelor.seller.invoice.entity.PreInvoiceNotifyResult;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceExtDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceNotifyLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreOriginalSalesDetailDao;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceNotifyLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceNotifyLogExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailExample;
import com.calnelor.seller.invoice.service.invoice.impl.InvoiceSalesServiceImpl;
import com.calnelor.seller.invoice.service.sales.SellerPreInvoiceNotifyService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * Extends BaseNotifyServiceImpl, which supplies the no-argument buildResponse and the
 * buildCallbackEventMessage used below to wrap each payload.
 */
@Service
public class SellerPreInvoiceNotifyServiceImpl extends BaseNotifyServiceImpl implements SellerPreInvoiceNotifyService {

    private Logger logger = LoggerFactory.getLogger(InvoiceSalesServiceImpl.class);

    @Autowired
    private InvSellerPreInvoiceDao invSellerPreInvoiceDao;

    @Autowired
    private InvSellerPreInvoiceItemDao invSellerPreInvoiceItemDao;

    @Autowired
    private InvSellerPreOriginalSalesDetailDao invSellerPreOriginalSalesDetailDao;

    @Autowired
    private InvSellerPreInvoiceExtDao invSellerPreInvoiceExtDao;

    /**
     * The notify log table is written before every send and read back by the send step and by the
     * scheduled retry, so it acts as both outbox and retry queue.
     */
    @Autowired
    private InvSellerPreInvoiceNotifyLogDao invSellerPreInvoiceNotifyLogDao;

    /**
     * Supplies the age threshold that scheduleResendError uses to pick FAIL rows.
     */
    @Autowired
    private SellerNotifySettings sellerNotifySettings;

    /**
     * Performs the actual POST of a CallbackEventMessage; any exception it throws is caught and
     * stored as a FAIL row.
     */
    @Autowired
    private FeignDataDistributeClient distributeClient;


    /**
     * Joins the four query results in memory, producing one result per notify info whose
     * pre-invoice was found. Output order follows notifyPreInvoiceInfoList, not the query order.
     * If an id appears twice with different event types, it yields two results that share the same
     * item and sales-detail list objects.
     */
    private List<PreInvoiceNotifyResult> buildPreInvoiceNotifyResultList(List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntities,
                                                                         List<InvSellerPreInvoiceExtEntity> invSellerPreInvoiceExtEntities,
                                                                         List<InvSellerPreInvoiceItemEntity> invSellerPreInvoiceItemEntities,
                                                                         List<NotifyPreInvoiceInfo> notifyPreInvoiceInfoList,
                                                                         List<InvSellerPreOriginalSalesDetailEntity> invSellerPreOriginalSalesDetailEntities
    ) {
        // Keyed by pre-invoice id for constant-time lookup while walking the notify infos.
        Map<Long, InvSellerPreInvoiceEntity> invSellerPreInvoiceEntityMap = new HashMap<>(invSellerPreInvoiceEntities.size());
        invSellerPreInvoiceEntities.forEach(invSellerPreInvoiceEntity -> {
                    InvSellerPreInvoiceEntity entity = invSellerPreInvoiceEntityMap.put(invSellerPreInvoiceEntity.getId(),
                            invSellerPreInvoiceEntity);
                }
        );
        // Keyed by preInvoiceId, so if several ext rows exist for one pre-invoice, the last one in
        // query order is kept.
        Map<Long, InvSellerPreInvoiceExtEntity> invSellerPreInvoiceExtEntityMap = new HashMap<>(invSellerPreInvoiceExtEntities.size());
        invSellerPreInvoiceExtEntities.forEach(invSellerPreInvoiceExtEntity -> {
                    InvSellerPreInvoiceExtEntity entity = invSellerPreInvoiceExtEntityMap.put(invSellerPreInvoiceExtEntity.getPreInvoiceId(),
                            invSellerPreInvoiceExtEntity);
                }
        );

        List<PreInvoiceNotifyResult> preInvoiceNotifyResultList = new ArrayList<>(notifyPreInvoiceInfoList.size());

        // 构建临时map
        Map<Long, List<InvSellerPreInvoiceItemEntity>> preInvoiceIdItemMap = new HashMap<>(notifyPreInvoiceInfoList.size());
        // Filled under the same containsKey check as the item map, so both maps always hold the
        // same keys and the lookups in the final loop find a list for every result.
        Map<Long, List<InvSellerPreOriginalSalesDetailEntity>> preInvoiceIdOriginalSalesMap = new HashMap<>(notifyPreInvoiceInfoList.size());
        notifyPreInvoiceInfoList.forEach(notifyPreInvoiceInfo -> {
            long id = notifyPreInvoiceInfo.getPreInvoiceId();
            InvSellerPreInvoiceNotifyEventType invSellerPreInvoiceNotifyEventType = notifyPreInvoiceInfo.getInvSellerPreInvoiceNotifyEventType();
            // Infos whose pre-invoice was not returned by the query are dropped silently, so the
            // output can be shorter than the input.
            if (invSellerPreInvoiceEntityMap.containsKey(id)) {
                InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = invSellerPreInvoiceEntityMap.get(id);
                PreInvoiceNotifyResult preInvoiceNotifyResult = new PreInvoiceNotifyResult();
                preInvoiceNotifyResult.setPreInvoice(invSellerPreInvoiceEntity);
                // The event type comes from each info rather than from the pre-invoice, and a null
                // event type throws here.
                preInvoiceNotifyResult.setPreInvoiceEventType(invSellerPreInvoiceNotifyEventType.getCode());
                preInvoiceNotifyResultList.add(preInvoiceNotifyResult);
                // Prevents a repeated id from replacing a list that earlier infos already point
                // to.
                if (!preInvoiceIdItemMap.containsKey(id)) {
                    preInvoiceIdItemMap.put(id, new LinkedList<>());
                    preInvoiceIdOriginalSalesMap.put(id, new LinkedList<>());
                }
            }
        });

        // Items are attached in query order; items for pre-invoices without a result are skipped.
        for (InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity : invSellerPreInvoiceItemEntities) {
            long preInvoiceId = invSellerPreInvoiceItemEntity.getPreInvoiceId();
            if (!preInvoiceIdItemMap.containsKey(preInvoiceId)) {
                continue;
            }
            preInvoiceIdItemMap.get(preInvoiceId).add(invSellerPreInvoiceItemEntity);
        }

        // Same grouping as the items loop, applied to original sales detail rows.
        for (InvSellerPreOriginalSalesDetailEntity invSellerPreOriginalSalesDetailEntity : invSellerPreOriginalSalesDetailEntities) {
            long preInvoiceId = invSellerPreOriginalSalesDetailEntity.getPreInvoiceId();
            if (!preInvoiceIdOriginalSalesMap.containsKey(preInvoiceId)) {
                continue;
            }
            preInvoiceIdOriginalSalesMap.get(preInvoiceId).add(invSellerPreOriginalSalesDetailEntity);
        }
        // A found pre-invoice with no items or sales details gets an empty list, not null, because
        // its lists were created above; ext is null when no ext row matched.
        preInvoiceNotifyResultList.forEach(preInvoiceNotifyResult -> {
            long id = preInvoiceNotifyResult.getPreInvoice().getId();
            preInvoiceNotifyResult.setItems(preInvoiceIdItemMap.get(id));
            preInvoiceNotifyResult.setExt(invSellerPreInvoiceExtEntityMap.get(id));
            preInvoiceNotifyResult.setInvSellerPreOriginalSalesDetailEntities(preInvoiceIdOriginalSalesMap.get(id));
        });

        logger.debug("output size :{}", preInvoiceNotifyResultList.size());
        return preInvoiceNotifyResultList;
    }

    /**
     * Groups results by a composite key of origin system, customer number, purchaser group id and
     * seller group id. For example, "S1", "C9", 10 and 20 give "S1-C9-10-20". A null customer
     * number is appended as the text "null", but a null origin system throws in the StringBuilder
     * constructor. Order inside each list follows the input list, while the order of groups in the
     * HashMap is unspecified.
     */
    private Map<String, List<PreInvoiceNotifyResult>> buildUnionKeyMap(List<PreInvoiceNotifyResult> preInvoiceNotifyResultList) {
        Map<String, List<PreInvoiceNotifyResult>> unionKeyMap = new HashMap<>(preInvoiceNotifyResultList.size());
        preInvoiceNotifyResultList.forEach(preInvoiceNotifyResult -> {
            InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = preInvoiceNotifyResult.getPreInvoice();
            String systemOrig = invSellerPreInvoiceEntity.getSystemOrig();
            String customerNo = invSellerPreInvoiceEntity.getCustomerNo();
            long purchaserTenantId = invSellerPreInvoiceEntity.getPurchaserGroupId();
            long sellerTenantId = invSellerPreInvoiceEntity.getSellerGroupId();
            StringBuilder unionKeyBuilder = new StringBuilder(systemOrig).append("-").append(customerNo).append("-")
                    .append(purchaserTenantId).append("-").append(sellerTenantId);
            String unionKey = unionKeyBuilder.toString();
            // A list is created only together with its first element, so every group list is
            // non-empty.
            if (!unionKeyMap.containsKey(unionKey)) {
                List<PreInvoiceNotifyResult> preInvoiceNotifyResults = new LinkedList<>();
                preInvoiceNotifyResults.add(preInvoiceNotifyResult);
                unionKeyMap.put(unionKey, preInvoiceNotifyResults);
            } else {
                unionKeyMap.get(unionKey).add(preInvoiceNotifyResult);
            }
        });
        return unionKeyMap;
    }

    /**
     * Wraps each id in a NotifyPreInvoiceInfo carrying the same event type, then hands off to the
     * list overload. A null list throws at size(), and a null element throws when it is unboxed in
     * the loop.
     */
    @Override
    @Async
    public void batchNotifyPreInvoiceModify(List<Long> preInvoiceIds, InvSellerPreInvoiceNotifyEventType invSellerPreInvoiceNotifyEventType) {
        List<NotifyPreInvoiceInfo> notifyPreInvoiceInfos = new ArrayList<>(preInvoiceIds.size());
        for (long preInvoiceId : preInvoiceIds) {
            NotifyPreInvoiceInfo notifyPreInvoiceInfo = new NotifyPreInvoiceInfo();
            notifyPreInvoiceInfo.setPreInvoiceId(preInvoiceId);
            notifyPreInvoiceInfo.setInvSellerPreInvoiceNotifyEventType(invSellerPreInvoiceNotifyEventType);
            notifyPreInvoiceInfos.add(notifyPreInvoiceInfo);
        }
        batchNotifyPreInvoiceModify(notifyPreInvoiceInfos);
    }

    /**
     * Main batch path: one IN query per table, an in-memory join, grouping by partner key, then
     * one log row and one send per group.
     */
    @Override
    @Async
    public void batchNotifyPreInvoiceModify(List<NotifyPreInvoiceInfo> notifyPreInvoiceInfos) {
        // Null or empty input returns before any query runs and writes no log row.
        if (notifyPreInvoiceInfos == null || notifyPreInvoiceInfos.isEmpty()) {
            return;
        }
        // The id list may contain duplicates, since infos are not de-duplicated; the IN queries
        // still return each row once.
        List<Long> idList = new ArrayList<>(notifyPreInvoiceInfos.size());
        for (NotifyPreInvoiceInfo notifyPreInvoiceInfo : notifyPreInvoiceInfos) {
            idList.add(notifyPreInvoiceInfo.getPreInvoiceId());
        }
        logger.info("notify preinvoice begining ... idList:{}", idList);

        // 查询待通知的预开票信息
        InvSellerPreInvoiceExample invSellerPreInvoiceExample = new InvSellerPreInvoiceExample();
        invSellerPreInvoiceExample.createCriteria().andIdIn(idList);
        List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntities = this.invSellerPreInvoiceDao.selectByExample(invSellerPreInvoiceExample);

        // 查询ext信息
        InvSellerPreInvoiceExtExample invSellerPreInvoiceExtExample = new InvSellerPreInvoiceExtExample();
        invSellerPreInvoiceExtExample.createCriteria().andPreInvoiceIdIn(idList);
        List<InvSellerPreInvoiceExtEntity> invSellerPreInvoiceExtEntities = this.invSellerPreInvoiceExtDao.selectByExample(invSellerPreInvoiceExtExample);


        // 查询明细内容
        InvSellerPreInvoiceItemExample invSellerPreInvoiceItemExample = new InvSellerPreInvoiceItemExample();
        invSellerPreInvoiceItemExample.createCriteria().andPreInvoiceIdIn(idList);
        List<InvSellerPreInvoiceItemEntity> invSellerPreInvoiceItemEntities = this.invSellerPreInvoiceItemDao.selectByExample(invSellerPreInvoiceItemExample);

        // 查询原始销售单id
        InvSellerPreOriginalSalesDetailExample invSellerPreOriginalSalesDetailExample = new InvSellerPreOriginalSalesDetailExample();
        invSellerPreOriginalSalesDetailExample.createCriteria().andPreInvoiceIdIn(idList);
        List<InvSellerPreOriginalSalesDetailEntity> invSellerPreOriginalSalesDetailEntities = this.invSellerPreOriginalSalesDetailDao.selectByExample(invSellerPreOriginalSalesDetailExample);

        // Ids that matched no pre-invoice row disappear at this step, so they produce no message.
        List<PreInvoiceNotifyResult> preInvoiceNotifyResultList = buildPreInvoiceNotifyResultList(invSellerPreInvoiceEntities,
                invSellerPreInvoiceExtEntities,
                invSellerPreInvoiceItemEntities,
                notifyPreInvoiceInfos,
                invSellerPreOriginalSalesDetailEntities);

        // 构建协同单位的group map
        Map<String, List<PreInvoiceNotifyResult>> unionKeyMap = buildUnionKeyMap(preInvoiceNotifyResultList);

        // Groups are handled one after another; each group produces one Response, one
        // CallbackEventMessage and one log row.
        unionKeyMap.forEach((unionKey, preInvoiceNotifyResults) -> {

            // Reading the partner fields from the first element is enough, because every member of
            // the group produced the same key from these same fields.
            String systemOrig = preInvoiceNotifyResults.get(0).getPreInvoice().getSystemOrig();

            String customerNo = preInvoiceNotifyResults.get(0).getPreInvoice().getCustomerNo();
            // The group ids are passed as strings because buildCallbackEventMessage takes String
            // parameters here, just as the single-id path converts them.
            String purchaserTenantId = Long.toString(preInvoiceNotifyResults.get(0).getPreInvoice().getPurchaserGroupId());
            String sellerTenantId = Long.toString(preInvoiceNotifyResults.get(0).getPreInvoice().getSellerGroupId());

            // 采用相同eventType
            Response response = this.buildResponse(preInvoiceNotifyResults);


            //data 获取原始数据
            CallbackEventMessage callbackEventMessage = this.buildCallbackEventMessage(
                    response,
                    customerNo,
                    systemOrig,
                    purchaserTenantId,
                    sellerTenantId,
                    "pre_invoice_notify_event"
            );

            // 持久化
            InvSellerPreInvoiceNotifyLogEntity invSellerPreInvoiceNotifyLogEntity = buildInvSellerPreInvoiceNotifyLogEntity(
                    "pre_invoice_notify_event",
                    0L,
                    callbackEventMessage
            );
            // Group rows are saved with preInvoiceId 0 because one row covers several
            // pre-invoices. A send failure is caught inside the send step, so later groups are
            // still processed, but an exception from insert or serialization ends the loop.
            saveAndSendNotify(invSellerPreInvoiceNotifyLogEntity);
        });
        logger.info("结束发送协同的预制发票Id:{}", idList);

    }

    /**
     * The insert must come before the send, because the send step receives only the id and reloads
     * the row from the table.
     */
    private void saveAndSendNotify(InvSellerPreInvoiceNotifyLogEntity invSellerPreInvoiceNotifyLogEntity) {
        invSellerPreInvoiceNotifyLogDao.insert(invSellerPreInvoiceNotifyLogEntity);
        // The id is read from the same entity object after insert, so the DAO insert must fill in
        // the generated key.
        long notifyLogId = invSellerPreInvoiceNotifyLogEntity.getId();
        logger.info("同步预制发票单预存成功 notifyLogId:{}", notifyLogId);
        // Passing only the id lets first sends and scheduled retries share one code path that
        // works from the stored content.
        this.asyncSendPreInvoiceNotifyLog(notifyLogId);
    }

    /**
     * Single-id variant that loads the pre-invoice by primary key. Unlike the batch path, it never
     * sets ext or original sales details, and the log row records the real preInvoiceId.
     */
    public void notifyPreInvoiceModify(long preInvoiceId, InvSellerPreInvoiceNotifyEventType invSellerPreInvoiceNotifyEventType) {
        logger.info("接收到同步预制发票请求 preInvoiceId:{}", preInvoiceId);

        // 当前只有一个,可以查询
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = invSellerPreInvoiceDao.selectByPrimaryKey(preInvoiceId);
        // A missing pre-invoice logs a warning and returns without writing any log row.
        if (invSellerPreInvoiceEntity == null) {
            logger.warn("preInvoiceId:{} 不存在对应的预制发票信息", preInvoiceId);
            return;
        }
        String systemOrig = invSellerPreInvoiceEntity.getSystemOrig();
        String customerNo = invSellerPreInvoiceEntity.getCustomerNo();
        long purchaserTenantId = invSellerPreInvoiceEntity.getPurchaserGroupId();
        long sellerTenantId = invSellerPreInvoiceEntity.getSellerGroupId();

        PreInvoiceNotifyResult preInvoiceNotifyResult = new PreInvoiceNotifyResult();
        preInvoiceNotifyResult.setPreInvoice(invSellerPreInvoiceEntity);
        preInvoiceNotifyResult.setPreInvoiceEventType(invSellerPreInvoiceNotifyEventType.getCode());

        // 查询明细内容
        InvSellerPreInvoiceItemExample invSellerPreInvoiceItemExample = new InvSellerPreInvoiceItemExample();
        invSellerPreInvoiceItemExample.createCriteria().andPreInvoiceIdEqualTo(preInvoiceId);
        List<InvSellerPreInvoiceItemEntity> invSellerPreInvoiceItemEntities = invSellerPreInvoiceItemDao.selectByExample(invSellerPreInvoiceItemExample);
        // Items are set only when at least one exists, so a pre-invoice with no items leaves the
        // field unset, whereas the batch path sets an empty list.
        if (invSellerPreInvoiceItemEntities != null && !invSellerPreInvoiceItemEntities.isEmpty()) {
            preInvoiceNotifyResult.setItems(invSellerPreInvoiceItemEntities);
        }

        // 采用相同eventType
        Response response = this.buildResponse(Collections.singletonList(preInvoiceNotifyResult));


        //data 获取原始数据
        CallbackEventMessage callbackEventMessage = this.buildCallbackEventMessage(
                response,
                customerNo,
                systemOrig,
                Long.toString(purchaserTenantId),
                Long.toString(sellerTenantId),
                "pre_invoice_notify_event"
        );

        // 持久化
        InvSellerPreInvoiceNotifyLogEntity invSellerPreInvoiceNotifyLogEntity = this.buildInvSellerPreInvoiceNotifyLogEntity(
                "pre_invoice_notify_event",
                preInvoiceId,
                callbackEventMessage);
        // Same persist-then-send sequence as the batch path, so a failure here is also left as a
        // FAIL row for the scheduled retry.
        saveAndSendNotify(invSellerPreInvoiceNotifyLogEntity);


    }

    /**
     * Builds a new log row with UN_PROCESS status, an empty remark and equal create and update
     * times. The first parameter receives the event name string that both callers pass.
     */
    private InvSellerPreInvoiceNotifyLogEntity buildInvSellerPreInvoiceNotifyLogEntity(String invSellerPreInvoiceNotifyEventType,
                                                                                       long preInvoiceId,
                                                                                       CallbackEventMessage callbackEventMessage) {
        Date now = new Date();
        InvSellerPreInvoiceNotifyLogEntity invSellerPreInvoiceNotifyLogEntity = new InvSellerPreInvoiceNotifyLogEntity();
        invSellerPreInvoiceNotifyLogEntity.setEventType(invSellerPreInvoiceNotifyEventType);
        invSellerPreInvoiceNotifyLogEntity.setProcessRemark("");
        invSellerPreInvoiceNotifyLogEntity.setPreInvoiceId(preInvoiceId);
        // The send step parses this content back into CallbackEventMessage, so the whole message
        // is stored as JSON. Circular reference detection is off, so repeated objects are written
        // in full rather than as fastjson "$ref" references.
        invSellerPreInvoiceNotifyLogEntity.setContent(JSON.toJSONString(
                callbackEventMessage,
                SerializerFeature.DisableCircularReferenceDetect)
        );
        // The scheduled retry selects only FAIL rows, so a row stays UN_PROCESS until the send
        // step updates it.
        invSellerPreInvoiceNotifyLogEntity.setProcessStatus(InvSellerNotifyProcessStatus.UN_PROCESS.getCode());
        invSellerPreInvoiceNotifyLogEntity.setCreateTime(now);
        invSellerPreInvoiceNotifyLogEntity.setUpdateTime(now);

        return invSellerPreInvoiceNotifyLogEntity;
    }

    /**
     * Puts the results into the inherited base Response as one JSON string, with dates written in
     * millisecond-precision format. Reference detection is off because results sharing one item
     * list, which happens with duplicate ids, would otherwise have the second copy written as a
     * "$ref".
     */
    private Response buildResponse(List<PreInvoiceNotifyResult> preInvoiceNotifyResults) {
        Response response = this.buildResponse();
        response.setResult(JSON.toJSONStringWithDateFormat(
                preInvoiceNotifyResults,
                "yyyy-MM-dd HH:mm:ss.SSS",
                SerializerFeature.DisableCircularReferenceDetect)
        );
        return response;
    }

    /**
     * Reloads the log row, skips it if it is missing or already SUCCESS, posts the stored message,
     * and writes SUCCESS or FAIL back through a selective update.
     */
    @Async
    private void asyncSendPreInvoiceNotifyLog(long notifyLogId) {
        logger.info("发送同步预制发票请求 notifyLogId:{}", notifyLogId);
        //查询日志表内容
        InvSellerPreInvoiceNotifyLogEntity invSellerPreInvoiceNotifyLogEntity = invSellerPreInvoiceNotifyLogDao.selectByPrimaryKey(notifyLogId);
        //处理成功就不再处理
        if (invSellerPreInvoiceNotifyLogEntity == null || invSellerPreInvoiceNotifyLogEntity.getProcessStatus().equals(InvSellerNotifyProcessStatus.SUCCESS.getCode())) {
            // The SUCCESS check keeps a repeated call for the same id, such as an overlapping
            // retry, from posting a delivered message again.
            logger.info("发送同步预制发票请求成功 notifyLogId:{}", notifyLogId);
            return;
        }

        // parse content
        CallbackEventMessage callbackEventMessage = JSON.parseObject(
                invSellerPreInvoiceNotifyLogEntity.getContent(), CallbackEventMessage.class);

        // A fresh entity carries only id, status, remark and update time, so the selective update
        // changes those columns and leaves content and create time as stored.
        InvSellerPreInvoiceNotifyLogEntity saveEntity = new InvSellerPreInvoiceNotifyLogEntity();
        // Any exception from the client, including a network error, is caught and recorded rather
        // than passed to the caller.
        try {
            this.distributeClient.doDistributeUsingPOST(callbackEventMessage);
            saveEntity.setProcessStatus(InvSellerNotifyProcessStatus.SUCCESS.getCode());
            logger.info("发送同步预制发票请求成功 notifyLogId:{}", notifyLogId);
        } catch (Exception e) {
            logger.warn("发送协同数据错误 notifyLogId:{} ", notifyLogId, e);
            String message = e.getMessage();
            if (StringUtils.isNotBlank(message)) {
                // The remark is cut to its first 250 characters; a 300-character message stores
                // 250, and a null or blank message stores an empty string.
                if (message.length() > 250) {
                    message = message.substring(0, 250);
                }
            } else {
                message = "";
            }
            saveEntity.setProcessRemark(message);
            saveEntity.setProcessStatus(InvSellerNotifyProcessStatus.FAIL.getCode());
        }
        // Update time is refreshed on both outcomes, so each failed attempt restarts the age that
        // scheduleResendError measures.
        saveEntity.setUpdateTime(new Date());
        //修改
        saveEntity.setId(notifyLogId);
        invSellerPreInvoiceNotifyLogDao.updateByPrimaryKeySelective(saveEntity);
    }

    /**
     * Runs at a fixed rate taken from a property and re-sends FAIL rows whose last update is older
     * than the configured period. For example, with 60000 ms, a row that failed 30 s ago waits for
     * a later run. Because each attempt refreshes update time, a row that keeps failing is retried
     * no more than about once per period.
     */
    @Override
    @Scheduled(fixedRateString = "${invoice.settings.scheduleResendErrorNotifyPeriodMilliseconds}")
    public void scheduleResendError() {
        InvSellerPreInvoiceNotifyLogExample invSellerPreInvoiceNotifyLogExample = new InvSellerPreInvoiceNotifyLogExample();
        // The threshold is "now minus the period", computed when the scheduled run starts.
        Date period = new Date(System.currentTimeMillis() - sellerNotifySettings.getScheduleResendErrorNotifyPeriodMilliseconds());
        invSellerPreInvoiceNotifyLogExample.createCriteria().andUpdateTimeLessThan(period)
                .andProcessStatusEqualTo(InvSellerNotifyProcessStatus.FAIL.getCode());

        // The query has no limit, so every matching row is handled in this run, one after another.
        List<InvSellerPreInvoiceNotifyLogEntity> entities = invSellerPreInvoiceNotifyLogDao.selectByExample(invSellerPreInvoiceNotifyLogExample);

        // Each id goes through the same send step, which re-checks the stored status before
        // posting.
        entities.stream().map(InvSellerPreInvoiceNotifyLogEntity::getId)
                .forEach(this::asyncSendPreInvoiceNotifyLog);

    }

    /**
     * Finds every pre-invoice in one batch number and notifies them through the id-based batch
     * path; a batch with no rows ends at that path's empty-input return.
     */
    @Override
    @Async
    public void batchNotifyPreInvoice(Long batchNo, InvSellerPreInvoiceNotifyEventType invSellerPreInvoiceNotifyEventType) {
        InvSellerPreInvoiceExample invSellerPreInvoiceExample = new InvSellerPreInvoiceExample();
        invSellerPreInvoiceExample.createCriteria().andBatchNoEqualTo(batchNo);
        List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntities = invSellerPreInvoiceDao.selectByExample(invSellerPreInvoiceExample);
        List<Long> preInvoiceIdList = invSellerPreInvoiceEntities.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        batchNotifyPreInvoiceModify(preInvoiceIdList, invSellerPreInvoiceNotifyEventType);
    }

    /**
     * Same as the single-batch overload, but matches any of several batch numbers with one IN
     * query.
     */
    @Override
    @Async
    public void batchNotifyPreInvoice(List<Long> batchNos, InvSellerPreInvoiceNotifyEventType invSellerPreInvoiceNotifyEventType) {
        InvSellerPreInvoiceExample invSellerPreInvoiceExample = new InvSellerPreInvoiceExample();
        invSellerPreInvoiceExample.createCriteria().andBatchNoIn(batchNos);
        List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntities = invSellerPreInvoiceDao.selectByExample(invSellerPreInvoiceExample);
        List<Long> preInvoiceIdList = invSellerPreInvoiceEntities.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        batchNotifyPreInvoiceModify(preInvoiceIdList, invSellerPreInvoiceNotifyEventType);
    }
}
