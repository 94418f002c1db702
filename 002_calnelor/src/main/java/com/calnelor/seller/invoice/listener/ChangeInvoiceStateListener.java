/*
 * Receives invoice status results from the queue named by the updateInvoiceStateInfoQueue bean. It
 * parses the String payload with fastjson into an InvoiceStateResult, logs its JSON form, and
 * passes it to the service to update the stored invoice status.
 */
package com.calnelor.seller.invoice.listener;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.invoice.client.model.InvoiceStateResult;
import com.calnelor.seller.invoice.service.SellerInvoiceService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ChangeInvoiceStateListener {

    private static final Logger logger = LoggerFactory.getLogger(ChangeInvoiceStateListener.class);

    @Autowired
    private SellerInvoiceService sellerInvoiceService;

    /**
     * Errors from parsing or the update go to the mqErrorHandler bean; the transaction annotation
     * marks any Exception, checked ones included, for rollback.
     */
    @RabbitListener(queuesToDeclare = @Queue("#{updateInvoiceStateInfoQueue.name}"), errorHandler = "mqErrorHandler")
    @Transactional(rollbackFor = Exception.class)
    public void receiveInvoiceStateMsg(Message<String> message) {
        InvoiceStateResult response = JSON.parseObject(message.getPayload(), InvoiceStateResult.class);
        String respStirng = JSON.toJSONString(response);
        logger.info("开票状态监听器接收参数: {}", respStirng);
        sellerInvoiceService.updateInvoiceStatus(response);
    }
}
