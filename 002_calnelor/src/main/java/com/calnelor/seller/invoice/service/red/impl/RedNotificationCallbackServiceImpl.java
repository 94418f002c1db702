/*
 * Routes red-letter information records from a queue distribution by operation type, and decides
 * for each record whether it is forwarded, logged or written back to a pre-invoice. In the apply
 * path, each record goes into a success list or a failure list; these lists update task logs and
 * statistics. Pre-invoice records in that path either gain a pending cooperation status, trigger a
 * queue message, or have their red notification number written onto the pre-invoice. The sync,
 * revoke and update paths collect record ids for the cooperation service's delivery. Revoked
 * cooperative pre-invoice records also collect REPEAL statuses, which the sync helper pushes. A
 * separate entry point writes or clears the red notification number on pre-invoices from received
 * messages.
 */
package com.calnelor.seller.invoice.service.red.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.calnelor.MqUtils;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.enums.ValueEnum;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.collaborative.SuccRedPreInvoiceRequest;
import com.calnelor.seller.invoice.constant.enums.CooperationType;
import com.calnelor.seller.invoice.constant.enums.DispatchMsgTypeEnum;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.constant.enums.redNotification.CooperationFlag;
import com.calnelor.seller.invoice.constant.enums.redNotification.CooperationRedNoStatus;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNoOperationType;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNoOrigin;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationApplyStatus;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationApplyingStatus;
import com.calnelor.seller.invoice.converters.RedNotificationMapper;
import com.calnelor.seller.invoice.helper.manager.RedNotificationSync;
import com.calnelor.seller.invoice.listener.model.PreInvoiceRedNoCooperationMessage;
import com.calnelor.seller.invoice.listener.model.ReceivePreInvoiceRedNoMessage;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoDistribution;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationStatus;
import com.calnelor.seller.invoice.repository.daoext.InvSellerOperationExtDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessDeliveryLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.common.BusinessDeliveryLogService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.red.RedNoPromLogService;
import com.calnelor.seller.invoice.service.red.RedNotificationCallbackService;
import com.calnelor.seller.invoice.service.red.RedNotificationCooperationService;
import com.calnelor.seller.invoice.utils.InvoiceRemarkUtil;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.validation.annotation.Validated;

@Service
@Validated
public class RedNotificationCallbackServiceImpl implements RedNotificationCallbackService {

    private static final Logger logger = LoggerFactory.getLogger(RedNotificationCallbackServiceImpl.class);
    /**
     * Value of syncStatus and revokeStatus that counts as success. It is compared with equals, so
     * a null status never matches.
     */
    private static final Integer SUCCESS_STATUS = 2;

    @Autowired
    private RedNotificationSync redNotificationSync;
    @Autowired
    private IDGenerator idGenerator;
    @Autowired
    private MqUtils mqUtils;
    @Autowired
    private RedNotificationCooperationService cooperationService;
    @Autowired
    private RedNoPromLogService promLogService;
    @Autowired
    private BusinessDeliveryLogService businessDeliveryLogService;
    @Autowired
    private LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
    @Autowired
    private InvSellerOperationExtDao invSellerOperationExtDao;
    @Autowired
    private RedNotificationMapper redNotificationMapper;
    @Autowired
    private PreInvoiceDataService preInvoiceDataService;

    /**
     * Defaults to true when the property is absent. It is read only to label the delivery log
     * channel as "sqs" or "rabbitMq".
     */
    @Value("${phoneix.app.isCloud:true}")
    private boolean isCloud;

    /**
     * 处理 phoenix-coop 回填的数据
     * 组装需要同步的数据下发至协同和一体化
     *
     * @param distribution Queue 中的数据
     */
    @Override
    public void processCallbackData(RedNoDistribution distribution) {
        // An operation type value with no matching enum constant, or a null or empty message list,
        // turns the whole distribution into a no-op.
        Optional<RedNoOperationType> operationTypeOptional =
                ValueEnum.getEnumByValue(RedNoOperationType.class, distribution.getOperationType());
        List<RedNotificationMainVO> messages = distribution.getMessages();
        if (operationTypeOptional.isPresent() && !CollectionUtils.isEmpty(messages)) {
            RedNoOperationType operationType = operationTypeOptional.get();
            logger.debug("回填的红字信息类型:" + operationType.getDescription());
            switch (operationType) {
                case APPLY:
                    processApplyData(messages);
                    break;
                case SYNCHRONIZE:
                    // Only the sync path receives originStatus, which maps each record id to its
                    // applyStatus from before the callback.
                    processSyncData(messages, distribution.getOriginStatus());
                    break;
                case REVOKE:
                    processRevokeData(messages);
                    break;
                case UPDATE:
                    processUpdateData(messages);
                    break;
                default:
                    break;
            }
        }
    }

    private void processApplyData(List<RedNotificationMainVO> messages) {
        List<RedNotificationStatus> statusList = new ArrayList<>();
        List<RedNotificationMainVO> success = new ArrayList<>();
        List<RedNotificationMainVO> failed = new ArrayList<>();
        // Every message lands in exactly one of success or failed, based only on applyingStatus.
        // The pre-invoice branch below runs independently, so one record can both update task logs
        // and trigger pre-invoice handling.
        messages.forEach(message -> {
            // 区分成功与失败的数据
            if (RedNotificationApplyingStatus.APPLIED.getValue().equals(message.getApplyingStatus())) {
                success.add(message);
            } else {
                failed.add(message);
            }

            // 发票源为预制发票的数据需要单独更新协同平台的状态标识
            if (RedNoOrigin.PRE_INVOICE.getValue().equals(message.getInvoiceOrigin())) {
                // A cooperative record still waiting to apply contributes a pending flag, which is
                // batched after the loop. Any other applying status sends its result message at
                // once, one message per record. A non-cooperative record is written back only when
                // its applyStatus is approved.
                if (CooperationFlag.COOPERATION.getValue().equals(message.getCooperateFlag())) {
                    if (RedNotificationApplyingStatus.WAIT_TO_APPLY.getValue().equals(message.getApplyingStatus())) {
                        statusList.add(buildRedNotificationStatus(message.getInvoiceId(), CooperationRedNoStatus.COOPER_FLAG_PENDING));
                    } else {
                        sendPreInvoiceRedInfoApplyResult(message);
                    }
                } else {
                    if (RedNotificationApplyStatus.APPROVED.getValue().equals(message.getApplyStatus())) {
                        callBackPreInvoice(message);
                    }
                }
            }
        });

        // 更新任务日志信息
        updateTask(success, RequestLogStatus.PROCESS_SUCCESS.getValue());
        // Task logs are updated before statistics logging. A statistics failure is logged and
        // swallowed, so it cannot stop the delivery steps below.
        updateTask(failed, RequestLogStatus.PROCESS_FAIL.getValue());
        try {
            promLogService.promLogRedInfoResponseFail(failed, null);
            promLogService.promLogRedInfoResponseSuccess(success, null);
        } catch (Exception e) {
            logger.error("记录统计日志失败", e);
        }

        // 下发至协同和一体化
        logger.debug("申请成功的数目:" + success.size());
        // Only ids of APPLIED records are delivered. An empty list is skipped inside
        // deliverToIntegratedPlatform.
        deliverToIntegratedPlatform(success.stream().map(RedNotificationMainVO::getId).collect(Collectors.toList()));
        if (!CollectionUtils.isEmpty(statusList)) {
            // Pending statuses are pushed to the cooperation side in one batch, after every
            // message has been classified.
            redNotificationSync.syncApplyStatusToCoop(statusList);
        }
    }

    /**
     * 筛选出同步成功的数据并下发到 SQS
     *
     * @param messages 回填数据
     * @param originStatus 回填前的状态
     */
    private void processSyncData(List<RedNotificationMainVO> messages, Map<Long, Integer> originStatus) {
        List<Long> redNoIds = new ArrayList<>();
        List<RedNotificationStatus> statusList = new ArrayList<>();
        // 回填前的状态为空时全部下发, 否则只下发同步成功且状态发生改变的数据
        if (MapUtils.isEmpty(originStatus)) {
            redNoIds.addAll(messages.stream().map(RedNotificationMainVO::getId).collect(Collectors.toList()));
        } else {
            messages.forEach(message -> {
                // For example, with originStatus {7:1} and record 7 at syncStatus 2, applyStatus 3
                // is delivered and applyStatus 1 is skipped. An id absent from the map yields
                // null, so a successfully synced record with a non-null applyStatus counts as
                // changed.
                if (SUCCESS_STATUS.equals(message.getSyncStatus()) &&
                        !Objects.equals(message.getApplyStatus(), originStatus.get(message.getId()))) {
                    redNoIds.add(message.getId());
                } else {
                    logger.debug("红字信息同步失败或者状态未发生改变，不下发:" + message.getId());
                }
                // This check runs whether or not the record was selected for delivery.
                if (isSendToCooperation(message)) {
                    statusList.add(buildRedNotificationStatus(message.getInvoiceId(), CooperationRedNoStatus.REPEAL));
                }
            });
            logger.debug("同步成功的数目:" + redNoIds.size());
        }

        // Cooperation statuses go out before ids are delivered. Both helpers do nothing for an
        // empty list.
        deliverRevokeDataToCooperation(statusList);
        deliverToIntegratedPlatform(redNoIds);
    }

    /**
     * The status is keyed by the record's invoiceId, which is the pre-invoice id, not by the
     * red-letter record id.
     */
    private RedNotificationStatus buildRedNotificationStatus(Long preInvoiceId, CooperationRedNoStatus flag) {
        RedNotificationStatus status = new RedNotificationStatus();
        status.setPreInvoiceId(preInvoiceId);
        status.setRedNotificationFlag(flag.getValue());

        return status;
    }

    /**
     * 申请红字信息成功,回写对应的预制发票数据
     * @param data 红字信息
     */
    private void callBackPreInvoice(RedNotificationMainVO data) {
        // sellerGroupId is parsed from a string. A null or non-numeric value throws
        // NumberFormatException, which ends the surrounding forEach for the remaining messages.
        InvSellerPreInvoiceEntity entity = preInvoiceDataService.queryPreInvoiceById(data.getInvoiceId(), Long.valueOf(Long.parseLong(data.getSellerGroupId())));
        if (Objects.nonNull(entity)) {
            // The update entity carries only the changed fields. The target row is identified by
            // the id and seller group passed to updateById.
            InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
            updateEntity.setRedNotificationNo(data.getApplyTaxNo());
            updateEntity.setOriginInvoiceCode(data.getInvoiceCode());
            updateEntity.setOriginInvoiceNo(data.getInvoiceNo());
            // The new remark prepends the apply tax number, invoice code and invoice number to the
            // existing remark. It is bounded by a max length looked up by the pre-invoice's rule
            // id and invoice type.
            updateEntity.setRemark(InvoiceRemarkUtil.prependRemark(entity.getRemark(), data.getApplyTaxNo(), data.getInvoiceCode(), data.getInvoiceNo(), localConfigMetadataCacheManager.getRemarkMaxLength(entity.getRuleId(), entity.getInvoiceType())));
            updateEntity.setUpdateTime(new Date());
            preInvoiceDataService.updateById(updateEntity, entity.getId(), entity.getSellerGroupId());
        }
    }

    private void sendPreInvoiceRedInfoApplyResult(RedNotificationMainVO data) {
        // The message pairs the pre-invoice id with the red notification number (applyTaxNo) and
        // carries the mapped record, under a freshly generated message id.
        PreInvoiceRedNoCooperationMessage.PreInvoiceMessage preInvoiceRedNoCooperationMessage = new PreInvoiceRedNoCooperationMessage.PreInvoiceMessage(data.getInvoiceId(), data.getApplyTaxNo());
        PreInvoiceRedNoCooperationMessage message = new PreInvoiceRedNoCooperationMessage();
        message.setMsgId(idGenerator.nextId());
        message.setPreInvoice(preInvoiceRedNoCooperationMessage);
        message.setRedNotification(redNotificationMapper.convert(data));
        logger.info("sendPreInvoiceRedInfoApplyResult message:{}", JsonUtils.writeObjectToFastJson(message));
        // "1" marks a completed send and "0" marks a send that threw. The exception is not
        // rethrown, and finally writes a delivery log row in both cases.
        String remark = "1";
        try {
            mqUtils.send("inte-ant-preinvoice-redno-sync", JsonUtils.writeObjectToFastJson(message), Maps.newHashMap());
        } catch (Exception e) {
            logger.error("下发 inte-ant-preinvoice-redno-sync队列失败", e);
            remark = "0";
        } finally {
            insertRedNotificationDeliveryLog(message, remark);
        }
    }

    private void insertRedNotificationDeliveryLog(PreInvoiceRedNoCooperationMessage message, String remark) {
        String msgBody = "";
        // The message body is stored only for successful sends; a failed send logs an empty body.
        if ("1".equals(remark)) {
            msgBody = JSON.toJSONString(message);
        }
        // The log row is keyed by the pre-invoice id as a string and names the same queue that
        // send used.
        InvSellerBusinessDeliveryLogEntity entity = businessDeliveryLogService.convert(String.valueOf(message.getPreInvoice().getPreInvoiceId()), null, DispatchMsgTypeEnum.MSG_REDLETTER.getValue_2(),  "", CooperationType.RED_LETTER_COOPERATION.value(), "", msgBody, "inte-ant-preinvoice-redno-sync", isCloud ? "sqs" : "rabbitMq", remark);
        businessDeliveryLogService.save(entity);
    }

    private void processRevokeData(List<RedNotificationMainVO> messages) {
        List<RedNotificationStatus> statusList = new ArrayList<>();
        List<Long> redNoIds = new ArrayList<>();
        messages.forEach(message -> {
            // Ids are delivered only when revokeStatus is 2. The REPEAL status is collected
            // independently of that outcome.
            if (SUCCESS_STATUS.equals(message.getRevokeStatus())) {
                redNoIds.add(message.getId());
            }
            if (isSendToCooperation(message)) {
                statusList.add(buildRedNotificationStatus(message.getInvoiceId(), CooperationRedNoStatus.REPEAL));
            }
        });
        logger.debug("撤销成功的数目:" + redNoIds.size());

        deliverRevokeDataToCooperation(statusList);
        deliverToIntegratedPlatform(redNoIds);
    }

    private void deliverRevokeDataToCooperation(List<RedNotificationStatus> statusList) {
        // 同步预制发票红字信息撤销数据给协同平台
        if (!CollectionUtils.isEmpty(statusList)) {
            redNotificationSync.syncApplyStatusToCoop(statusList);
        }
    }

    private void deliverToIntegratedPlatform(List<Long> redNoIds) {
        if (!CollectionUtils.isEmpty(redNoIds)) {
            SuccRedPreInvoiceRequest request = new SuccRedPreInvoiceRequest();
            request.setRedNotifictionMainId(redNoIds);
            cooperationService.deliverRedNotification(request);
        }
    }

    /**
     * True only when all three hold: pre-invoice origin, cooperation flag set, and applyStatus
     * REVOKED.
     */
    private boolean isSendToCooperation(RedNotificationMainVO message) {
        return RedNoOrigin.PRE_INVOICE.getValue().equals(message.getInvoiceOrigin()) &&
                CooperationFlag.COOPERATION.getValue().equals(message.getCooperateFlag()) &&
                RedNotificationApplyStatus.REVOKED.getValue().equals(message.getApplyStatus());
    }

    private void processUpdateData(List<RedNotificationMainVO> messages) {
        // Update results are not filtered, so every record id in the list is delivered.
        List<Long> redNoIds = messages.stream().map(RedNotificationMainVO::getId).collect(Collectors.toList());
        logger.debug("更新成功的数目:" + redNoIds.size());
        deliverToIntegratedPlatform(redNoIds);
    }

    /**
     * 更新任务日志状态
     */
    private void updateTask(List<RedNotificationMainVO> list, Integer processStatus) {
        // Serial numbers that fail to parse, null included, are logged and mapped to null, then
        // filtered out. For example, ["12","x"] becomes [12]. If nothing remains, the DAO is not
        // called.
        List<Long> serialNos = list.stream().map(r -> {
            try {
                return Long.parseLong(r.getSerialNo());
            } catch (Exception e) {
                logger.error("redLetterUpdateTask,convertError: {}", e.getMessage());
            }
            return null;
        }).filter(Objects::nonNull).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(serialNos)) {
            invSellerOperationExtDao.batchUpdateOperationBySerialNo(serialNos, processStatus);
        }
    }

    @Override
    public void updatePreInvoiceRedNoByStatus(String operationType, @Valid @NotEmpty List<ReceivePreInvoiceRedNoMessage> list) {
        list.forEach(message -> {
            if (0 == message.getProcessFlag()) {
                return;
            }
            // Only operation types "2" and "4" change anything. "4" clears the number to an empty
            // string, "2" writes the message's number, and the lookup passes a null seller group.
            if ("2".equals(operationType) || "4".equals(operationType)) {
                InvSellerPreInvoiceEntity entity = preInvoiceDataService.queryPreInvoiceById(message.getPid(), (Long) null);
                if (Objects.nonNull(entity)) {
                    InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
                    if ("4".equals(operationType)) {
                        updateEntity.setRedNotificationNo("");
                    } else {
                        updateEntity.setRedNotificationNo(message.getRedNotificationNo());
                    }
                    updateEntity.setUpdateTime(new Date());
                    preInvoiceDataService.updateById(updateEntity, entity.getId(), entity.getSellerGroupId());
                }
            }
        });
    }
}
