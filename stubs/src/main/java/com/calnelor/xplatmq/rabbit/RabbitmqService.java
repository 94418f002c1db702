/*
 * Stand-in for the maker's MQ framework class com.calnelor.xplatmq.rabbit.RabbitmqService, on the real
 * spring-amqp: sends a text message with headers to a queue through the default exchange, to a named
 * fanout exchange (declared on first use), or by routing key through the shared topic exchange.
 */
package com.calnelor.xplatmq.rabbit;

import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RabbitmqService {
    private final RabbitTemplate rabbitTemplate;
    private final RabbitAdmin rabbitAdmin;
    private final Set<String> declaredExchanges = ConcurrentHashMap.newKeySet();

    public RabbitmqService(RabbitTemplate rabbitTemplate) {
        this.rabbitTemplate = rabbitTemplate;
        this.rabbitAdmin = new RabbitAdmin(rabbitTemplate);
    }

    public void send(String routingKey, String msg, Map<String, Object> headers) {
        rabbitTemplate.send(routingKey, message(msg, headers));
    }

    public void sendByFanoutExchange(String exchange, String msg, Map<String, Object> headers) {
        if (declaredExchanges.add(exchange)) {
            rabbitAdmin.declareExchange(new FanoutExchange(exchange, true, false));
        }
        rabbitTemplate.send(exchange, "", message(msg, headers));
    }

    public void sendByTopicExchange(String routingKey, Object msg) {
        rabbitTemplate.convertAndSend(RabbitmqConstants.TOPIC_EXCHANGE, routingKey, msg);
    }

    public RabbitTemplate getRabbitTemplate() {
        return rabbitTemplate;
    }

    private static Message message(String msg, Map<String, Object> headers) {
        MessageProperties properties = new MessageProperties();
        if (headers != null) {
            properties.getHeaders().putAll(headers);
        }
        return new Message(msg == null ? new byte[0] : msg.getBytes(StandardCharsets.UTF_8), properties);
    }
}
