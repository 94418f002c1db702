/*
 * Consumes operations requests that ask to send invoices to the collaboration platform. The JSON
 * array body becomes a list of DevOpsInvoiceCollaborationInfo entries, which is passed with the
 * message headers to InvoiceDevOpsService.sendCollaboration.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.calnelor.seller.invoice.models.entity.DevOpsInvoiceCollaborationInfo;
import com.calnelor.seller.invoice.service.common.InvoiceDevOpsService;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 运维相关处理发票下发中台消息
 */
@Component
public class DevOpsInvoiceCollaborationListener {
    private static final Logger logger = LoggerFactory.getLogger(DevOpsInvoiceCollaborationListener.class);

    @Autowired
    private InvoiceDevOpsService invoiceDevOpsService;

    @RabbitListener(queuesToDeclare = @Queue("phoenix.invoice.devops.invoice.collaboration.import"),
            errorHandler = "mqErrorHandler", autoStartup = "true")
    public void onMessage(org.springframework.amqp.core.Message message) {
        // Every failure in these steps is caught and logged, including a body that is not a JSON
        // list. The method then returns normally, so mqErrorHandler is not reached from here.
        try {
            Map<String, Object> headers = message.getMessageProperties().getHeaders();
            // The raw bytes are decoded with the JVM default charset.
            String body = new String(message.getBody());
            logger.info("运维发票下发 headers:{}, messageBody:{}", JsonUtils.writeObjectToJson(headers), body);
            List<DevOpsInvoiceCollaborationInfo> list
                    = JsonUtils.writeJsonToListObject(body, DevOpsInvoiceCollaborationInfo.class);
            // The headers are passed through as received, so the service gets the same metadata
            // that was logged.
            invoiceDevOpsService.sendCollaboration(list, headers);
        } catch (Exception e) {
            logger.error("运维发票下发异常:{}", e);
        }
    }
}
