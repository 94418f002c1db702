/*
 * Consumes messages from the "phoenix-red-confirmation-cooperation-request" queue, which the
 * listener declares at startup if it is missing. Each message body is decoded to a string, logged
 * together with its headers rendered as JSON, and passed alone to
 * CooperationService.sendRedConfirmationOpResult. The headers are only logged and are not
 * forwarded.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.stereotype.Component;

@Component
public class CooperationRedConfirmationRabbitMqListener {

    private final static Logger log = LoggerFactory.getLogger(CooperationRedConfirmationRabbitMqListener.class);

    private final CooperationService cooperationService;

    public CooperationRedConfirmationRabbitMqListener(CooperationService cooperationService) {
        this.cooperationService = cooperationService;
    }

    @RabbitListener(queuesToDeclare = @Queue("phoenix-red-confirmation-cooperation-request"), errorHandler = "mqErrorHandler",
            autoStartup = "true")
    public void onMessage(Message message) {
        // Declared before the try so the catch can log it; it is still null if reading the
        // properties or the body fails first.
        String messageBody = null;
        // Every exception is logged here and rethrown, so it reaches mqErrorHandler.
        try {
            Map<String, Object> headers = message.getMessageProperties().getHeaders();
            // new String(byte[]) uses the JVM default charset, so non-ASCII payloads decode
            // correctly only when that matches the sender's encoding.
            messageBody = new String(message.getBody());
            log.info("处理下发红字确认单到集成 messageBody:{}, headers:{}", messageBody, JsonUtils.writeObjectToJson(headers));
            cooperationService.sendRedConfirmationOpResult(messageBody);
        } catch (Exception e) {
            log.error("处理下发红字确认单到集成，总线mq消息处理失败:{}", messageBody, e);
            // Checked and unchecked exceptions alike leave as an IllegalStateException, with the
            // original kept as the cause.
            throw new IllegalStateException(e);
        }
    }
}
