/*
 * Sends a reverse-cooperation invoice to a message queue and records each attempt in a delivery
 * log. At startup the bean registers itself with the cooperation service under the
 * reverse-cooperation origin. The six-argument entry point checks the send types, adds an event
 * description and a fixed message to a copy of the properties, then hands off to the queue step.
 * That step adds invoice identity properties and picks RabbitMQ or SQS by the destination channel.
 * In a finally block it saves a log entity with a success, failure or exception remark.
 */
package com.calnelor.seller.invoice.service.impl;

import com.google.common.collect.Maps;
import com.calnelor.collaborative.enums.InvoiceSendType;
import com.calnelor.seller.invoice.client.model.DispatchMessageModel;
import com.calnelor.seller.invoice.constant.enums.CooperationType;
import com.calnelor.seller.invoice.constant.enums.DispatchChannelEnum;
import com.calnelor.seller.invoice.constant.enums.DispatchMsgTypeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.MsgEventTypeEnum;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.helper.MqCombination;
import com.calnelor.seller.invoice.models.CooperationInfo;
import com.calnelor.seller.invoice.models.InvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessDeliveryLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.service.common.BusinessDeliveryLogService;
import com.calnelor.seller.invoice.service.common.CooperationControlService;
import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.seller.invoice.service.invoice.InvoiceMessageSender;

import io.geewit.web.utils.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class CooperationInvoiceSender implements InvoiceMessageSender {

    private static final Logger logger = LoggerFactory.getLogger(ERPSender.class);
    @Autowired
    private CooperationService cooperationService;

    @Value("${nippon.group.id:1191192906372427776}")
    private long nipponGroupId;

    /**
     * Only used on the SQS branch, where it is passed alongside the queue name.
     */
    @Value("${xplat.aws.sqs.GateWayOPS.queueName.prefix}")
    private String gateWayOPSQueuePrefix;

    @Autowired
    private MqCombination mqCombination;

    @Autowired
    private BusinessDeliveryLogService businessDeliveryLogService;

    @Autowired
    private CooperationControlService cooperationControlService;

    /**
     * Registration runs after field injection, so cooperationService is already set when init
     * calls it.
     */
    @PostConstruct
    public void init() {
        cooperationService.registerDrawOutCooperation(this, InvoiceOriginEnum.REVERSE_COOPERATION);
    }

    @Override
    public void sendInvoiceMessage(CooperationInfo cooperationInfo,
                                   Map<String, String> props,
                                   InvoiceOriginEnum invoiceOrigin,
                                   List<InvoiceSendType> sendTypeList,
                                   List<InvSellerInvoiceItemEntity> invoiceItemEntityList,
                                   DispatchMessageModel dispatchMessageModel) {
        // A null list means send unconditionally; otherwise some entry must match the ERP value.
        // An empty list matches nothing, so nothing is sent.
        boolean send = sendTypeList == null;
        if (!send) {
            send = sendTypeList.stream().anyMatch(t -> t.value() == InvoiceSendType.ERP.value());
        }
        if (send) {
            // This log line dereferences getInvoiceMain() and dispatchMessageModel, so both must
            // be non-null before any send happens.
            logger.info("反向协同发票 invoiceCode:{},invoiceNo:{} 队列 {}  通道 {}", cooperationInfo.getInvoiceMain().getInvoiceCode(),
                    cooperationInfo.getInvoiceMain().getInvoiceNo(), dispatchMessageModel.getDestQueueName(), dispatchMessageModel.getDestChannel());
            sendMakeOutInvoice(cooperationInfo, props, dispatchMessageModel);
        }
    }


    private void sendMakeOutInvoice(CooperationInfo cooperationInfo, final Map<String, String> props,
                                    final DispatchMessageModel dispatchMessageModel) {
        // Works on a new map, so the caller's props are not changed by the puts below.
        Map<String, String> nuProp = Maps.newHashMap();
        nuProp.putAll(props);
        // An event type value with no matching enum constant is recorded as an empty description,
        // not null, so the log's eventType is never the string "null".
        MsgEventTypeEnum eventTypeEnum = ValueEnum.getEnumByValue(MsgEventTypeEnum.class, dispatchMessageModel.getEventType()).orElse(null);
        nuProp.put("eventType", eventTypeEnum == null ? "" : eventTypeEnum.getDescription());
        nuProp.put("message", "发票反向协同成功");
        sendToQueue(cooperationInfo, nuProp, dispatchMessageModel.getDestQueueName(), dispatchMessageModel.getDestChannel());
    }

    /**
     * Caller properties are copied first and the fixed keys are written after, so a
     * caller-supplied key such as code or customerNo is overwritten.
     */
    private void sendToQueue(CooperationInfo cooperationInfo, final Map<String, String> props, String queueName, Integer destChannel) {
        Map<String, String> nuProps = Maps.newHashMap();
        InvoiceInfo invoiceMain = cooperationInfo.getInvoiceMain();
        nuProps.putAll(props);
        nuProps.put("code", "1");
        nuProps.put("systemOrign", invoiceMain.getSystemOrig());
        // A missing group id is sent as "0" rather than omitted; for example a null purchaser
        // group id becomes "0", and 42 becomes "42".
        nuProps.put("purcharserGroupId", Optional.ofNullable(invoiceMain.getPurchaserGroupId()).map(String::valueOf).orElse("0"));
        nuProps.put("customerNo", invoiceMain.getCustomerNo());
        nuProps.put("sellerGroupId", Optional.ofNullable(invoiceMain.getSellerGroupId()).map(String::valueOf).orElse("0"));
        // Three possible remarks: this success default, the failure text when the send returns
        // false, or the exception's message.
        String sendRemark = "发送成功_#1";
        boolean result = true;
        try {
            // Serialization is inside the try, so a JSON failure is caught and logged like a send
            // failure instead of reaching the caller.
            String msg = JsonUtils.toJson(cooperationInfo);
            nuProps.put("platformNo", "4.0");
            nuProps.put("businessNo", cooperationInfo.getInvoiceMain().getInvoiceNo());
            nuProps.put("customerNo", cooperationInfo.getInvoiceMain().getCustomerNo());
            // Only the RabbitMQ channel goes to sendToMq; every other channel value falls through
            // to SQS.
            if(DispatchChannelEnum.CHANNEL_RABBIT_MQ.getValue() == destChannel){
                result = mqCombination.sendToMq(queueName, msg, nuProps);
            }else{
                result = mqCombination.sendToSqs(queueName, msg, nuProps, gateWayOPSQueuePrefix);
            }
            if(!result){
                sendRemark = "发送失败_#0";
            }
        } catch (Exception e) {
            logger.error("发送反向协同发生异常:{},{}", nuProps, cooperationInfo, e);
            // The remark becomes the exception's message, which can be null for exceptions thrown
            // without one.
            sendRemark = e.getMessage();
        } finally {
            // the delivery log is written whatever the send outcome
            try {
                // The payload is serialized again here because the first serialization may be the
                // step that failed.
                String msgBody = JsonUtils.toJson(cooperationInfo);
                // If the upload returns no key, the full JSON body is stored in the log entry
                // instead of the key.
                String key = businessDeliveryLogService.uploadOss(msgBody);
                InvSellerBusinessDeliveryLogEntity entity = businessDeliveryLogService.convert(
                        cooperationInfo.getInvoiceMain().getInvoiceNo(),
                        cooperationInfo.getInvoiceMain().getInvoiceCode(),
                        DispatchMsgTypeEnum.MGS_INVOICE.getValue(),
                        String.valueOf(nuProps.get("eventType")),
                        CooperationType.INVOICE_REVERSE_COOPERATION.value(),
                        JsonUtils.toJson(nuProps),
                        key == null ? msgBody : key,
                        queueName,
                        "",
                        sendRemark);
                businessDeliveryLogService.save(entity);
            } catch (Exception e) {
                // Logging failures are swallowed so they cannot mask or replace the send outcome;
                // the caller is never told of either.
                logger.error("插入协同日志表异常:{},{}", props, cooperationInfo, e);
            }
        }
    }


    /**
     * This five-argument overload has an empty body, so calls through it send and log nothing.
     */
    @Override
    public void sendInvoiceMessage(CooperationInfo cooperationInfo,
                                   Map<String, String> props,
                                   InvoiceOriginEnum invoiceOrigin,
                                   List<InvoiceSendType> sendTypeList,
                                   List<InvSellerInvoiceItemEntity> invoiceItemEntityList) {

    }
}
