/*
 * Receives batches of invoice extension-field updates from RabbitMQ, parses each message body as a
 * JSON array of BillExtUpdateModel and passes the whole list to
 * OpenInvoiceOperationService.updateInoiceExt in one call.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.calnelor.phoenix.bill.client.model.BillExtUpdateModel;
import com.calnelor.seller.invoice.service.invoice.OpenInvoiceOperationService;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Exchange;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.QueueBinding;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 批量更新扩展字段
 */
@Component
public class UpdateInvoiceExtFieldListener {

    private static final Logger logger = LoggerFactory.getLogger(UpdateInvoiceExtFieldListener.class);

    @Autowired
    private OpenInvoiceOperationService openInvoiceOperationService;

    /**
     * The queue is bound to the topic exchange with a routing key equal to its own name, and two
     * concurrent consumers may run this method at once.
     */
    @RabbitListener(
            bindings = {
                    @QueueBinding(
                            exchange = @Exchange(
                                    value = "topicExchange",
                                    type = "topic"
                            ),
                            key = "bill.ext.update.sycn.invoice",
                            value = @Queue(value = "bill.ext.update.sycn.invoice")
                    )
            },
            concurrency = "2",
            autoStartup = "true",
            errorHandler = "mqErrorHandler"
    )
    public void onMessage(Message message) {
        logger.info("监听更新扩展字段");
        try {
            // The bytes are decoded with the platform default charset, since no charset is given.
            String body = new String(message.getBody());
            List<BillExtUpdateModel> updateModels = JsonUtils.writeJsonToListObject(body, BillExtUpdateModel.class);
            openInvoiceOperationService.updateInoiceExt(updateModels);
        } catch (Exception e) {
            logger.error("批量更新扩展字段异常:{}", e);
        }
    }
}
