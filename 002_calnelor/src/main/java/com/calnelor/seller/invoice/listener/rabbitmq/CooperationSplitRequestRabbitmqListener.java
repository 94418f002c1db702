/*
 * Consumes pre-invoice cooperation requests from the "phoenix-pre-invoice-cooperation-request"
 * queue. The header map is converted with ConvertUitls.convertHeader and passed with the decoded
 * body to CooperationService.processPreInvoiceCooperationRequest. Its flow matches the invoice
 * cooperation listener, and only the queue and the service method differ.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.calnelor.ConvertUitls;
import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CooperationSplitRequestRabbitmqListener {

    @Autowired
    private CooperationService cooperationService;

    private static final Logger logger = LoggerFactory.getLogger(CooperationSplitRequestRabbitmqListener.class);

    @RabbitListener(queuesToDeclare = @Queue("phoenix-pre-invoice-cooperation-request"), errorHandler = "mqErrorHandler",
            autoStartup = "true")
    public void onMessage(Message message) {
        // Kept outside the try so the catch can include the body; it is null if the failure comes
        // before the body is decoded.
        String messageBody = null;
        // Any exception is logged here and rethrown to mqErrorHandler.
        try {
            Map<String, Object> headers = message.getMessageProperties().getHeaders();
            messageBody = new String(message.getBody());
            logger.info("预制发票协同总线mq消息 messageBody:{}, headers:{}", messageBody, JsonUtils.writeObjectToJson(headers));
            // Header conversion happens inside the try, so an error there is handled the same way
            // as an error from the service call.
            cooperationService.processPreInvoiceCooperationRequest(ConvertUitls.convertHeader(headers), messageBody);
        } catch (Exception e) {
            logger.error("消费预制发票协同总线mq消息失败:{}", messageBody, e);
            // Unchecked exceptions keep their type, and checked ones are wrapped in a
            // RuntimeException with the original as the cause.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }
}
