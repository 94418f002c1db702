/*
 * Stand-in for the auto-configuration of the maker's framework libraries (listed in META-INF/spring.factories):
 * the SqsService, the MonitorFacade, the TransactionService, the start of the global message listeners, the @XlogMethod aspect, the environment of ApplicationUtil, and, where a RabbitTemplate is set up, the shared exchanges, RabbitmqService and MqUtils.
 */
package com.calnelor.xplatframework.spring.boot;

import com.calnelor.MqUtils;
import com.calnelor.apollo.janus.standalone.sdk.GlobalMessageListenerStarter;
import com.calnelor.monitor.sdk.MonitorFacade;
import com.calnelor.xlog.core.utils.ApplicationUtil;
import com.calnelor.xlog.springboot.xlogmethod.XlogMethodAspect;
import com.calnelor.xplat.aws.sqs.SqsService;
import com.calnelor.xplatframework.transaction.TransactionService;
import com.calnelor.xplatmq.rabbit.RabbitmqConstants;
import com.calnelor.xplatmq.rabbit.RabbitmqService;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.amqp.RabbitAutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;

@AutoConfigureAfter(RabbitAutoConfiguration.class)
public class FrameworkAutoConfiguration {

    @Bean
    public XlogMethodAspect xlogMethodAspect(Environment environment) {
        ApplicationUtil.setEnvironment(environment);
        return new XlogMethodAspect();
    }

    @Bean
    public GlobalMessageListenerStarter globalMessageListenerStarter() {
        return new GlobalMessageListenerStarter();
    }

    @Bean
    @ConditionalOnMissingBean
    public MonitorFacade monitorFacade() {
        return new MonitorFacade();
    }

    @Bean
    @ConditionalOnMissingBean
    public TransactionService transactionService() {
        return new TransactionService();
    }

    @Bean
    @ConditionalOnMissingBean
    public SqsService sqsService() {
        return new SqsService();
    }

    @ConditionalOnBean(RabbitTemplate.class)
    public static class Rabbit {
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
    }
}
