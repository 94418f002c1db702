/*
 * Starts an asynchronous split: the payload text becomes ossKey, and it is passed with the taskId
 * header to SplitService.asyncSplit. Up to five consumers run at once, and exceptions are not
 * caught here, so they reach mqErrorHandler.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.calnelor.seller.invoice.service.preinvoice.SplitService;

import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;

@Component
public class SplitPreInvoiceListener {

    @Autowired
    private SplitService splitService;


    @RabbitListener(queuesToDeclare = @Queue(value = "phoenix.seller.async.split"
            ), concurrency = "5",
            autoStartup = "true", errorHandler = "mqErrorHandler"

    )
    public void onMessage(Message<byte[]> message) {

        // The header must hold a Long; any other type causes ClassCastException, and a missing
        // header passes null.
        Long taskId = (Long)message.getHeaders().get("taskId");

        // The payload is decoded with the platform default charset.
        String ossKey = new String(message.getPayload());

        splitService.asyncSplit(ossKey, taskId);
    }
}
