/*
 * Consumes byte messages from the "phoenix-pim-seller-direct-req" queue and hands each one to
 * CooperationInvoiceService, tagged with the DIRECT invoice origin. Exceptions from the service
 * are logged and swallowed, so the listener method returns normally.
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
public class CooperationInvoiceDirectRabbitMqListener {

    private static final Logger logger = LoggerFactory.getLogger(CooperationInvoiceDirectRabbitMqListener.class);

    /**
     * Set once through the constructor, which Spring uses for injection.
     */
    private CooperationInvoiceService cooperationInvoiceService;

    @Autowired
    public CooperationInvoiceDirectRabbitMqListener(CooperationInvoiceService cooperationInvoiceService) {
        this.cooperationInvoiceService = cooperationInvoiceService;
    }

    @RabbitListener(queuesToDeclare = @Queue("phoenix-pim-seller-direct-req"),errorHandler = "mqErrorHandler",autoStartup = "true")
    public void onMessage(Message<byte[]> message) {
        logger.debug("messageId:{},发票直联回调协同 messageBody:{}",message.getPayload());
        try {
            // The whole message, headers included, goes to the service undecoded; parsing the
            // bytes is left to the service.
            cooperationInvoiceService.handleRabbitMqInvoiceMessage(message, InvoiceOriginEnum.DIRECT);
        } catch (Exception e) {
            // Because the exception is caught here, service failures never reach the
            // mqErrorHandler bean.
            logger.error("协同产品线,同步属地发生异常",e);
        }
    }
}
