/*
 * Forwards a paper invoice to CooperationService.sendFpgjPaperInvoice when its system origin type
 * is ORDER_QUERY, ORDER_MAKE or ORDER_UPLOAD; any other origin type is only logged. The payload is
 * one InvSellerInvoiceEntity. The optional userInfo header is parsed from JSON into a UserInfo,
 * which stays null when the header is absent and is passed on as null.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.constant.enums.SystemOrigTypeEnum;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;

/**
 * 纸票发票管家mq下发
 *
 */
@Component
public class PaperInvoiceSendFpgjListener {

    private static final Logger logger = LoggerFactory.getLogger(PaperInvoiceSendFpgjListener.class);

    @Autowired
    private CooperationService cooperationService;


    @RabbitListener(queuesToDeclare = @Queue("paper_invoice_send_fpgj"), errorHandler = "mqErrorHandler", autoStartup = "true")
    public void paperInvoiceSendFpgj(Message<byte[]> message) {
        // Parsing of the payload and of userInfo sits outside the try, so a parse exception here
        // leaves the method and reaches mqErrorHandler.
        InvSellerInvoiceEntity invoice = JSON.parseObject(message.getPayload(), InvSellerInvoiceEntity.class);
        Map<String, Object> headers = message.getHeaders();
        logger.info("纸票通过管家下发第三方mq接收参数,header:{},body:{}", headers, JsonUtils.writeObjectToJson(invoice));
        UserInfo userInfo = null;
        if (Objects.nonNull(headers.get("userInfo"))) {
            userInfo = JsonUtils.writeJsonToObject(headers.get("userInfo").toString(), UserInfo.class);
        }
        // Only failures of the push itself are caught and logged, and the method then returns
        // normally.
        try {
            if (Lists.newArrayList(SystemOrigTypeEnum.ORDER_QUERY.value(), SystemOrigTypeEnum.ORDER_MAKE.value(), SystemOrigTypeEnum.ORDER_UPLOAD.value()).contains(invoice.getSystemOrigType())) {
                //纸票向第三方推送PDF
                cooperationService.sendFpgjPaperInvoice(invoice, userInfo, false);
            }
        } catch (Exception e) {
            logger.error("纸票推送发票管家异常", e);
        }
    }
}
