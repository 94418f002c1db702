/*
 * Consumes operations requests for a batch of invoices to be issued again. The JSON array body
 * becomes a list of DevOpsInvoiceMakeoutInfo entries, which is passed with the message headers to
 * InvoiceDevOpsService.makeout.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.calnelor.seller.invoice.models.entity.DevOpsInvoiceMakeoutInfo;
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
 * 运维相关
 */
@Component
public class DevOpsInvoiceMakeoutListener {
    private static final Logger logger = LoggerFactory.getLogger(DevOpsInvoiceMakeoutListener.class);

    @Autowired
    private InvoiceDevOpsService invoiceDevOpsService;

    @RabbitListener(queuesToDeclare = @Queue("phoenix.invoice.devops.makeout.import"),
            errorHandler = "mqErrorHandler", autoStartup = "true")
    public void onMessage(org.springframework.amqp.core.Message message) {
        // Every failure in these steps is caught and logged, including a body that is not a JSON
        // list. The method then returns normally, so mqErrorHandler does not see it.
        try {
            Map<String, Object> headers = message.getMessageProperties().getHeaders();
            // The raw bytes are decoded with the JVM default charset.
            String body = new String(message.getBody());
            logger.info("批量重新开具 headers:{}, messageBody:{}", JsonUtils.writeObjectToJson(headers), body);
            List<DevOpsInvoiceMakeoutInfo> list
                    = JsonUtils.writeJsonToListObject(body, DevOpsInvoiceMakeoutInfo.class);
            invoiceDevOpsService.makeout(list, headers);
        } catch (Exception e) {
            logger.error("批量重新开具异常:{}", e);
        }
    }
}
