/*
 * Consumes invoice cooperation requests from the "phoenix-invoice-cooperation-request" queue and
 * passes them to CooperationService.processCooperationRequest. The AMQP header map is first
 * converted with ConvertUitls.convertHeader, and the body is decoded to a string. Failures are
 * logged with the body and then rethrown, so the "mqErrorHandler" bean named in the annotation
 * receives them.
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
public class CooperationRequestRabbitmqListener {

    private static final Logger logger = LoggerFactory.getLogger(CooperationRequestRabbitmqListener.class);

    /**
     * Field injection, unlike the constructor injection in the red-letter listeners; the bean is
     * set only after construction.
     */
    @Autowired
    private CooperationService cooperationService;

    @RabbitListener(queuesToDeclare = @Queue("phoenix-invoice-cooperation-request"),
            errorHandler = "mqErrorHandler", autoStartup = "true")
    public void onMessage(Message message) {
        // Declared before the try so the catch can log the body; it is null if the failure comes
        // before decoding.
        String messageBody = null;
        try {
            Map<String, Object> headers = message.getMessageProperties().getHeaders();
            messageBody = new String(message.getBody());
            logger.info("发票协同总线mq消息 messageBody:{}, headers:{}", messageBody, JsonUtils.writeObjectToJson(headers));
            // Header conversion happens inside the try, so a failure in ConvertUitls.convertHeader
            // is logged and rethrown like a service failure.
            cooperationService.processCooperationRequest(ConvertUitls.convertHeader(headers), messageBody);
        } catch (Exception e) {
            logger.error("发票协同总线mq消息处理失败:{}", messageBody, e);
            // Unchecked exceptions are rethrown as they are, so the error handler sees the
            // original type; only checked ones are wrapped.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
    }
}
