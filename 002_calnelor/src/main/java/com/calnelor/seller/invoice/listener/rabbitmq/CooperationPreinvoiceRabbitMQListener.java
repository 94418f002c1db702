/*
 * Reads pre-invoice sync messages from the "ant-phx-preinvoice-sync" queue. Each byte payload is
 * parsed as JSON into a SyncPreInvoice with fastjson and passed to
 * CooperationPreinvoiceProcessUtils.process. Processing errors are logged with the message body
 * and not rethrown.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.invoice.listener.model.SyncPreInvoice;
import com.calnelor.seller.invoice.listener.service.CooperationPreinvoiceProcessUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;

@Component
public class CooperationPreinvoiceRabbitMQListener {

    private static final Logger logger = LoggerFactory.getLogger(CooperationPreinvoiceRabbitMQListener.class);


    @Autowired
    private CooperationPreinvoiceProcessUtils cooperationPreinvoiceProcessUtils;


    @RabbitListener(queuesToDeclare = @Queue("ant-phx-preinvoice-sync"),errorHandler = "mqErrorHandler",autoStartup = "true")
    public void onMessage(Message<byte[]> message) {

        logger.debug("messageId:{},发票直联回调协同 messageBody:{}",message.getPayload());

        // Parsing sits outside the try block. A malformed payload therefore throws out of the
        // listener to the mqErrorHandler bean, while failures inside process are only logged.
        SyncPreInvoice syncPreInvoice = JSON.parseObject(message.getPayload(), SyncPreInvoice.class);

        logger.debug("messageBody:{}", message.getPayload());
        try {
            // Receives whatever the parse produced. An empty JSON payload can yield null here.
            cooperationPreinvoiceProcessUtils.process(syncPreInvoice);

        } catch (Exception e) {
            // Logs the raw payload next to the exception, so a failed message can be traced even
            // though it is not retried from this method.
            logger.error("process update amount message occurred error, messageBody:{}", message.getPayload(), e);
        }

    }



}
