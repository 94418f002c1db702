/*
 * Publishes red-letter pre-invoice status changes to the "inte-ant-pre-invoice-status-sync" topic
 * as a single message per call, and records one delivery log row per status. syncApplyStatusToCoop
 * sends first. Then, whatever the outcome, it hands the same list and a success flag to
 * batchInsertRedNotificationDeliveryLog, which converts each status and saves all rows in one
 * batch. The isCloud setting only changes the transport label written into the log.
 */
package com.calnelor.seller.invoice.helper.manager;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.calnelor.MqUtils;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.constant.enums.CooperationType;
import com.calnelor.seller.invoice.constant.enums.DispatchMsgTypeEnum;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationStatus;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessDeliveryLogEntity;
import com.calnelor.seller.invoice.service.common.BusinessDeliveryLogService;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 红字信息表方法
 */
@Service
public class RedNotificationSync {

    private static final Logger logger = LoggerFactory.getLogger(RedNotificationSync.class);

    @Autowired
    private BusinessDeliveryLogService businessDeliveryLogService;

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private MqUtils mqUtils;

    /**
     * Defaults to true when the property is absent, which labels log rows "sqs"; false labels them
     * "rabbitMq".
     */
    @Value("${phoneix.app.isCloud:true}")
    private boolean isCloud;

    /**
     * 同步申请状态到协同
     */
    public void syncApplyStatusToCoop(List<RedNotificationStatus> redNotificationStatus) {
        // A null or empty list returns at once, so no message is sent and no log row is written.
        if (CollectionUtils.isEmpty(redNotificationStatus)){
            return;
        }
        logger.info("发送协同申请状态 {}", JsonUtils.writeObjectToFastJson(redNotificationStatus));
        HashMap<String, String> headers = Maps.newHashMap();
        // The same opType value is stored in each log row as the literal JSON text {"opType":"1"},
        // so the two must change together.
        headers.put("opType", "1");
        String remark = "1";
        // The whole list goes out as one message. Send failures are logged and swallowed. The
        // finally block writes the delivery log whether the send succeeded or threw, with remark
        // "1" on success and "0" on failure.
        try {
            mqUtils.send("inte-ant-pre-invoice-status-sync", JsonUtils.writeObjectToFastJson(redNotificationStatus), headers);
        } catch (Exception e) {
            logger.error("send  request fail[{}]", JsonUtils.writeObjectToFastJson(redNotificationStatus), e);
            remark = "0";
        } finally {
            batchInsertRedNotificationDeliveryLog(redNotificationStatus,remark);
        }
    }

    /**
     * 插入协同同步数据日志表
     */
    private void batchInsertRedNotificationDeliveryLog(List<RedNotificationStatus> redNotificationStatus, String remark) {
        if(CollectionUtils.isEmpty(redNotificationStatus)){
            return;
        }

        // Each status becomes one row keyed by its pre-invoice id, and all rows share the same
        // remark. For example, three statuses whose send throws give three rows marked "0".
        List<InvSellerBusinessDeliveryLogEntity> logEntityList = redNotificationStatus.stream()
                .map(v -> businessDeliveryLogService.convert(
                        String.valueOf(v.getPreInvoiceId()),
                        null,
                        DispatchMsgTypeEnum.MSG_REDLETTER.getValue_2(),
                        "",
                        CooperationType.RED_LETTER_COOPERATION.value(),
                        "{\"opType\":\"1\"}",
                        JSON.toJSONString(v),
                        "inte-ant-pre-invoice-status-sync",
                        isCloud ? "sqs" : "rabbitMq",
                        remark))
                .collect(Collectors.toList());

        // Rows are saved only after every status has been converted, in a single batchSave call.
        businessDeliveryLogService.batchSave(logEntityList);
    }

}
