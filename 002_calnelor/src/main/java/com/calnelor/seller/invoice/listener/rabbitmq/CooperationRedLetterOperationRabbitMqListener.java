/*
 * Consumes messages from the "phoenix-red-letter-cooperation-request" queue, which the listener
 * declares at startup if it is missing. Each message body is decoded to a string, logged with its
 * headers as JSON, and handed to CooperationService.sendRedLetterOpResult. Unlike the red
 * confirmation listener, the raw header map is passed along with the body.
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
public class CooperationRedLetterOperationRabbitMqListener {

    private final static Logger log = LoggerFactory.getLogger(CooperationRedLetterOperationRabbitMqListener.class);

    private final CooperationService cooperationService;

    public CooperationRedLetterOperationRabbitMqListener(CooperationService cooperationService) {
        this.cooperationService = cooperationService;
    }

    @RabbitListener(queuesToDeclare = @Queue("phoenix-red-letter-cooperation-request"), errorHandler = "mqErrorHandler",
            autoStartup = "true")
    public void onMessage(Message message) {
        // Kept outside the try so the failure log can show the body; it stays null if the failure
        // happens before decoding.
        String messageBody = null;
        // Exceptions are logged and rethrown so mqErrorHandler sees them.
        try {
            Map<String, Object> headers = message.getMessageProperties().getHeaders();
            // Decoded with the JVM default charset, so the sender's encoding must match it for
            // non-ASCII text.
            messageBody = new String(message.getBody());
            log.info("处理下发红字信息操作结果到集成 messageBody:{}, headers:{}", messageBody, JsonUtils.writeObjectToJson(headers));
            // The headers go through unchanged as the AMQP header map; they are not converted.
            cooperationService.sendRedLetterOpResult(messageBody, headers);
        } catch (Exception e) {
            log.error("处理下发红字信息操作结果到集成，总线mq消息处理失败:{}", messageBody, e);
            // Every exception, even one that is already unchecked, is wrapped once more in a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
