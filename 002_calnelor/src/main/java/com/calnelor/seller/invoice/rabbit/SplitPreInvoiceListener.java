/*
 * Consumes messages from the phoenix.seller.async.split queue, declaring the queue if it is
 * absent, with five concurrent consumers. Each payload's bytes become a key string in the platform
 * default charset, and the taskId header is cast to Long, which is null if the header is absent.
 * Both values go to SplitService.asyncSplit, and exceptions are handed to the mqErrorHandler bean.
 */
package com.calnelor.seller.invoice.rabbit;

import com.calnelor.seller.invoice.service.split.SplitService;

import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;

/**
 * 销方端拆分监听
 *
 */
@Component
public class SplitPreInvoiceListener {

    @Autowired
    private SplitService splitService;

    @RabbitListener(queuesToDeclare = @Queue(value = "phoenix.seller.async.split"), concurrency = "5", autoStartup = "true", errorHandler = "mqErrorHandler")
    public void onMessage(Message<byte[]> message) {
        Long taskId = (Long) message.getHeaders().get("taskId");
        String ossKey = new String((byte[]) message.getPayload());
        splitService.asyncSplit(ossKey, taskId);

    }

}
