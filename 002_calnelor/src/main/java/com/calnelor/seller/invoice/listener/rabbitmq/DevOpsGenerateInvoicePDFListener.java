/*
 * Consumes operations requests from the declared PDF-generation queue. The message body, a JSON
 * array, becomes a list of DevOpsGenerateInvoicePDFInfo entries, which is passed with the message
 * headers to InvoiceDevOpsService.generateEInvoicePDF.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.calnelor.seller.invoice.models.entity.DevOpsGenerateInvoicePDFInfo;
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
public class DevOpsGenerateInvoicePDFListener {
    private static final Logger logger = LoggerFactory.getLogger(DevOpsGenerateInvoicePDFListener.class);

    @Autowired
    private InvoiceDevOpsService invoiceDevOpsService;

    @RabbitListener(queuesToDeclare = @Queue("phoenix.invoice.devops.generate.pdf.import"),
            errorHandler = "mqErrorHandler", autoStartup = "true")
    public void onMessage(org.springframework.amqp.core.Message message) {
        // Every failure in these steps is caught and logged, including a body that does not parse
        // as a list. The method then returns normally, so the configured mqErrorHandler is not
        // reached from here.
        try {
            Map<String, Object> headers = message.getMessageProperties().getHeaders();
            // The raw bytes are decoded with the JVM default charset.
            String body = new String(message.getBody());
            logger.info("生成发票pdf headers:{}, messageBody:{}", JsonUtils.writeObjectToJson(headers), body);
            List<DevOpsGenerateInvoicePDFInfo> list
                    = JsonUtils.writeJsonToListObject(body, DevOpsGenerateInvoicePDFInfo.class);
            // The headers are forwarded unchanged, so the service sees the same metadata that was
            // logged above.
            invoiceDevOpsService.generateEInvoicePDF(list, headers);
        } catch (Exception e) {
            logger.error("生成发票pdf异常:{}", e);
        }
    }
}
