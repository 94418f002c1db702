/*
 * Forwards print results taken from the "phoenix-print-invoice-cooperation-request" queue to
 * CooperationService.sendPrintResult as a UTF-8 string. Message headers are read only so they can
 * be logged. Every exception is caught and logged, so the message is treated as handled.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.stereotype.Component;

/**
 * 处理协同下发的打印结果到集成
 */
@Component
public class CooperationPrintResultRabbitMqListener {

    private static final Logger log = LoggerFactory.getLogger(CooperationPrintResultRabbitMqListener.class);

    /**
     * Injected through the single constructor below.
     */
    private final CooperationService cooperationService;

    public CooperationPrintResultRabbitMqListener(CooperationService cooperationService) {
        this.cooperationService = cooperationService;
    }

    /**
     * Forwards print results sent by collaboration to integration. The body is decoded as
     * UTF-8, and headers are only logged.
     */
    @RabbitListener(queuesToDeclare = @Queue("phoenix-print-invoice-cooperation-request"), errorHandler = "mqErrorHandler", autoStartup = "true")
    public void onMessage(Message message) {
        // Declared outside the try block so the catch can log the body. It stays null if the
        // failure happens before decoding.
        String messageBody = null;
        try {
            Map<String, Object> headers = message.getMessageProperties().getHeaders();
            messageBody = new String(message.getBody(), StandardCharsets.UTF_8);
            log.info("处理下发打印结果到集成 messageBody:{}, headers:{}", messageBody, JsonUtils.writeObjectToJson(headers));
            // Receives only the decoded body; the headers are not passed on.
            cooperationService.sendPrintResult(messageBody);
        } catch (Exception e) {
            // Logs the body with the exception instead of rethrowing, so the mqErrorHandler bean
            // is not reached for failures inside this block.
            log.error("处理下发打印结果到集成，总线mq消息处理失败:{}", messageBody, e);
        }
    }
}
