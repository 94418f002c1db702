/*
 * Boots the config service on a random port and checks, through the running context, that its
 * background work is wired up. Every Rabbit listener container is running and has a consumer on
 * each queue it reads. The xxl-job executor reports the expected handler names, and each reported
 * name resolves in the static handler lookup. Spring's scheduled-task holders include the expected
 * methods. The three tests share one context and need no order between them.
 */
package com.calnelor.seller.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.xplatframework.spring.boot.FrameworkXxlJobExecutor;
import com.xxl.job.core.executor.XxlJobExecutor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.listener.AbstractMessageListenerContainer;
import org.springframework.amqp.rabbit.listener.MessageListenerContainer;
import org.springframework.amqp.rabbit.listener.RabbitListenerEndpointRegistry;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.ScheduledMethodRunnable;

/**
 * With the config service started as its start class starts it: each RabbitMQ listener consumes
 * from its declared queue, the xxl-job handlers are registered with the executor, and the
 * scheduled tasks are scheduled.
 */
@SpringBootTest(classes = SellerConfigApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class HandlersRegisteredTest {

  @Autowired
  private RabbitListenerEndpointRegistry registry;

  @Autowired
  private AmqpAdmin amqpAdmin;

  @Autowired
  private FrameworkXxlJobExecutor executor;

  @Autowired
  private ApplicationContext context;

  @Test
  void listenersConsumeFromTheirQueues() throws InterruptedException {
    for (MessageListenerContainer container : registry.getListenerContainers()) {
      assertThat(container.isRunning()).isTrue();
      // The cast assumes every registered container is an AbstractMessageListenerContainer; any
      // other kind would throw ClassCastException here.
      for (String queue : ((AbstractMessageListenerContainer) container).getQueueNames()) {
        Properties properties = amqpAdmin.getQueueProperties(queue);
        // Consumers register with the broker asynchronously after a container starts, so a count
        // of 0 is re-read up to 50 times at 100 ms, about 5 seconds, before the assertion below
        // fails.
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
    // The check uses contains, not an exact match, so extra handlers pass as long as these four
    // are present.
    assertThat(executor.getHandlerNames())
        .contains("mailDailyJob", "mailMonthlyJob", "inventoryWarnConfigJob", "ClearUserCenterCacheJob");
    for (String name : executor.getHandlerNames()) {
      // The executor's list of names is checked against XxlJobExecutor's static lookup, so a name
      // with no handler behind it fails here with that name.
      assertThat(XxlJobExecutor.loadJobHandler(name)).as(name).isNotNull();
    }
  }

  @Test
  void scheduledTasksAreScheduled() {
    List<String> methods = new ArrayList<>();
    for (ScheduledTaskHolder holder : context.getBeansOfType(ScheduledTaskHolder.class).values()) {
      for (ScheduledTask task : holder.getScheduledTasks()) {
        // The cast assumes every scheduled task wraps an annotated bean method; a task built from
        // another Runnable would throw ClassCastException.
        Method method = ((ScheduledMethodRunnable) task.getTask().getRunnable()).getMethod();
        // Keys take the form simple class name, dot, method name, for example
        // MessageListener.onMessage, which is what the list below is matched against.
        methods.add(method.getDeclaringClass().getSimpleName() + "." + method.getName());
      }
    }
    assertThat(methods).contains("MessageListener.onMessage", "SellerConfigUserCenterTokenTask.refreshToken",
        "InitTenantOrgTask.initTenantOrg", "UserCenterTokenTask.scheduledGetToken",
        "IDGeneratorService.checkNodeAvailableStatus");
  }
}
