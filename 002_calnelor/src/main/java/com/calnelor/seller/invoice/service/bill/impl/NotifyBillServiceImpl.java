/*
 * Publishes a RabbitMQ message describing an abandoned invoice together with the detail rows of
 * its pre-invoice. abandonInvoiceNotice runs on the defaultThreadPool executor and builds one
 * NoticeBillReleaseMsg from the invoice, its color and the rows returned by
 * BillItemRelationService. sendAbandonNoticeMsg then sends it as a JSON array, with the void-bill
 * mailing data, operator name and seller group carried in message headers.
 */
package com.calnelor.seller.invoice.service.bill.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.rabbitmq.client.MessageProperties;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.invoice.client.model.DetailInfo;
import com.calnelor.seller.invoice.client.model.InvoiceOperation;
import com.calnelor.seller.invoice.client.model.NoticeBillReleaseMsg;
import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity;
import com.calnelor.seller.invoice.service.bill.BillItemRelationService;
import com.calnelor.seller.invoice.service.bill.NotifyBillService;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class NotifyBillServiceImpl implements NotifyBillService {

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private BillItemRelationService relationService;

    @Override
    @Async("defaultThreadPool")
    public void abandonInvoiceNotice(InvSellerInvoiceEntity invoice, PreInvoiceReleaseType preInvoiceReleaseType,
                                     InvSellerInvoiceVoidBillEntity voidBillEntity, String operationName) {
        NoticeBillReleaseMsg msg = new NoticeBillReleaseMsg();
        msg.setPreInvoiceReleaseType(preInvoiceReleaseType);
        msg.setInvoiceNo(invoice.getInvoiceNo());
        msg.setInvoiceCode(invoice.getInvoiceCode());
        msg.setBatchNo(invoice.getBatchNo());
        // The invoice color picks the operation type; a color matching none of HC, RED or BLUE
        // leaves the operation type unset.
        if (InvoiceColor.HC.value().equals(invoice.getInvoiceColor())) {
            msg.setOperationType(InvoiceOperation.ABANDON_HC_INVOICE);
        } else if (InvoiceColor.RED.value().equals(invoice.getInvoiceColor())) {
            msg.setOperationType(InvoiceOperation.ABANDON_RED_INVOICE);
        } else if (InvoiceColor.BLUE.value().equals(invoice.getInvoiceColor())) {
            msg.setOperationType(InvoiceOperation.ABANDON_INVOICE);
        }
        msg.setInvoiceId(invoice.getId());

        msg.setInvoiceOrigin(Integer.valueOf(invoice.getInvoiceOrigin()));
        // Detail rows are loaded with the single-pre-invoice overload, scoped to the invoice's
        // seller group.
        List<DetailInfo> detailInfoList = relationService.queryBillItemRelationList(invoice.getPreInvoiceId(), invoice.getSellerGroupId());
        msg.setDetailInfoList(detailInfoList);
        // The single message is wrapped in a list because the payload is serialized as a JSON
        // array.
        sendAbandonNoticeMsg(Lists.newArrayList(msg), voidBillEntity, operationName, invoice.getSellerGroupId());
    }

    private void sendAbandonNoticeMsg(List<NoticeBillReleaseMsg> msgList, InvSellerInvoiceVoidBillEntity voidBillEntity,
                                      String operationName, Long sellerGroupId) {
        // The map stays empty when there is no void-bill record, so the voidBill header is then an
        // empty map rather than absent.
        Map<String, String> map = Maps.newHashMap();
        if (Objects.nonNull(voidBillEntity)) {
            String sendAddress = voidBillEntity.getSendAddress();
            String sendCity = voidBillEntity.getSendCity();
            String receiverName = voidBillEntity.getReceiverName();
            String receiverTel = voidBillEntity.getReceiverTel();
            String receiverUnit = voidBillEntity.getReceiverUnit();
            String postCode = voidBillEntity.getPostCode();
            String replaceUser = voidBillEntity.getReplaceUser();
            String replaceUserTel = voidBillEntity.getReplaceUserTel();
            String receiverAddress = voidBillEntity.getReceiverAddress();
            String receiverProvince = voidBillEntity.getReceiverProvince();

            map.put("sendAddress", sendAddress);
            map.put("sendCity", sendCity);
            map.put("receiverName", receiverName);
            map.put("receiverTel", receiverTel);
            map.put("receiverUnit", receiverUnit);
            map.put("postCode", postCode);
            map.put("replaceUser", replaceUser);
            map.put("replaceUserTel", replaceUserTel);
            map.put("receiverAddress", receiverAddress);
            map.put("receiverProvince", receiverProvince);
        }

        // Sends to the exchange sellerInvoice.abandonInvoiceReleaseBillNotify with routing key
        // bill.abandon.invoice, using the JSON string of the message list as the body.
        rabbitTemplate.convertAndSend(
                "sellerInvoice.abandonInvoiceReleaseBillNotify",
                "bill.abandon.invoice",
                JSON.toJSONString(msgList),
                message -> {
                    // The post-processor runs just before sending and adds the headers to the
                    // outgoing message.
                    message.getMessageProperties().setHeader("voidBill", map);
                    message.getMessageProperties().setHeader("type", "");
                    message.getMessageProperties().setHeader("userName", operationName);
                    message.getMessageProperties().setHeader("sellerGroupId", sellerGroupId);
                    // The body is marked as plain text because it is already a serialized JSON
                    // string.
                    message.getMessageProperties().setContentType(MessageProperties.TEXT_PLAIN.getContentType());
                    return message;
                }
        );
    }
}
