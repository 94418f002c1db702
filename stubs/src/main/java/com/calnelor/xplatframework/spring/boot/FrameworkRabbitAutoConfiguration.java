/*
 * Stand-in for the RabbitMQ part of the maker's framework auto-configuration (listed in
 * META-INF/spring.factories, after Boot's RabbitMQ set-up, where a RabbitTemplate exists): the shared
 * exchanges, RabbitmqService and MqUtils (phoneix.app.isCloud chooses SQS or RabbitMQ, default SQS), and
 * the listeners' error handler "mqErrorHandler" (logs the failure and rejects the message without
 * requeueing it).
 */
package com.calnelor.xplatframework.spring.boot;

import com.calnelor.MqUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqConstants;
import com.calnelor.xplatmq.rabbit.RabbitmqService;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.AmqpRejectAndDontRequeueException;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.listener.api.RabbitListenerErrorHandler;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.amqp.RabbitAutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AutoConfigureAfter(RabbitAutoConfiguration.class)
@ConditionalOnBean(RabbitTemplate.class)
public class FrameworkRabbitAutoConfiguration {
    @Bean
    public TopicExchange xplatTopicExchange() {
        return new TopicExchange(RabbitmqConstants.TOPIC_EXCHANGE);
    }

    @Bean
    public DirectExchange xplatDirectExchange() {
        return new DirectExchange(RabbitmqConstants.DIRECT_EXCHANGE);
    }

    @Bean
    public FanoutExchange xplatFanoutExchange() {
        return new FanoutExchange(RabbitmqConstants.FANOUT_EXCHANGE);
    }

    @Bean
    @ConditionalOnMissingBean
    public RabbitmqService rabbitmqService(RabbitTemplate rabbitTemplate) {
        return new RabbitmqService(rabbitTemplate);
    }

    @Bean
    @ConditionalOnMissingBean
    public MqUtils mqUtils(@Value("${phoneix.app.isCloud:true}") boolean isCloud, RabbitmqService rabbitmqService) {
        return new MqUtils(isCloud, rabbitmqService);
    }

    @Bean
    @ConditionalOnMissingBean(name = "mqErrorHandler")
    public RabbitListenerErrorHandler mqErrorHandler() {
        Logger log = LoggerFactory.getLogger("mqErrorHandler");
        return (amqpMessage, message, exception) -> {
            log.error("listener failed on a message of queue {}: {}",
                    amqpMessage.getMessageProperties().getConsumerQueue(), exception.getMessage(), exception);
            throw new AmqpRejectAndDontRequeueException(exception);
        };
    }
}
