package com.calnelor.seller.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.xplatframework.spring.boot.FrameworkXxlJobExecutor;
import com.xxl.job.core.executor.XxlJobExecutor;

import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.listener.AbstractMessageListenerContainer;
import org.springframework.amqp.rabbit.listener.MessageListenerContainer;
import org.springframework.amqp.rabbit.listener.RabbitListenerEndpointRegistry;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * With the config service started as its start class starts it: each RabbitMQ listener consumes
 * from its declared queue, and the xxl-job handlers are registered with the executor.
 */
@SpringBootTest(classes = SellerConfigApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class HandlersRegisteredTest {

  @Autowired
  private RabbitListenerEndpointRegistry registry;

  @Autowired
  private AmqpAdmin amqpAdmin;

  @Autowired
  private FrameworkXxlJobExecutor executor;

  @Test
  void listenersConsumeFromTheirQueues() throws InterruptedException {
    for (MessageListenerContainer container : registry.getListenerContainers()) {
      assertThat(container.isRunning()).isTrue();
      for (String queue : ((AbstractMessageListenerContainer) container).getQueueNames()) {
        Properties properties = amqpAdmin.getQueueProperties(queue);
        for (int i = 0; i < 50 && (Integer) properties.get(RabbitAdmin.QUEUE_CONSUMER_COUNT) == 0; i++) {
          Thread.sleep(100);
          properties = amqpAdmin.getQueueProperties(queue);
        }
        assertThat((Integer) properties.get(RabbitAdmin.QUEUE_CONSUMER_COUNT)).as(queue).isPositive();
      }
    }
  }

  @Test
  void xxlJobHandlersAreRegistered() {
    assertThat(executor.getHandlerNames()).contains("mailDailyJob", "mailMonthlyJob");
    for (String name : executor.getHandlerNames()) {
      assertThat(XxlJobExecutor.loadJobHandler(name)).as(name).isNotNull();
    }
  }
}
