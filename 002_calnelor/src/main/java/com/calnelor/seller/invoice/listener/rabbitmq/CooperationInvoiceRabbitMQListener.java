/*
 * Consumes byte messages from the "phoenix-pim-seller-manual-req" queue and hands each one to
 * CooperationInvoiceService, tagged with the MANUAL invoice origin. Exceptions are logged and
 * swallowed.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.service.cooperation.CooperationInvoiceService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;

@Component
public class CooperationInvoiceRabbitMQListener {

    private static final Logger logger = LoggerFactory.getLogger(CooperationInvoiceRabbitMQListener.class);

    /**
     * Set once through the constructor, which Spring uses for injection.
     */
    private CooperationInvoiceService cooperationInvoiceService;

    @Autowired
    public CooperationInvoiceRabbitMQListener(CooperationInvoiceService cooperationInvoiceService) {
        this.cooperationInvoiceService = cooperationInvoiceService;
    }

    /**
     * concurrency = "5" starts five consumers on this queue, so the service may be called for
     * several messages in parallel.
     */
    @RabbitListener(queuesToDeclare = @Queue("phoenix-pim-seller-manual-req"),concurrency = "5",errorHandler = "mqErrorHandler",autoStartup = "true")
    public void onMessage(Message<byte[]> message) {
        logger.debug("messageId:{},发票直联回调协同 messageBody:{}",message.getPayload());
        try {
            // The whole message goes to the service undecoded; MANUAL marks invoices filled in by
            // hand.
            cooperationInvoiceService.handleRabbitMqInvoiceMessage(message,InvoiceOriginEnum.MANUAL);
        } catch (Exception e) {
            // Service failures are only logged, so the message counts as consumed and the error
            // handler is not involved.
            logger.error("属地手工回填-协同产品线出现异常",e);
        }
    }
}
