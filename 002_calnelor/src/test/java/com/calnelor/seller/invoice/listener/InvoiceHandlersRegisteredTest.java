/*
 * Boots the whole seller-invoice application on a random port and checks that its background entry
 * points are live. One test gathers the names of every @XxlJob-annotated method on the built beans
 * and looks each name up in the executor's static handler registry. Another looks through the
 * scheduled-task holder for the pub/sub dispatcher's polling method, and the last checks that each
 * RabbitMQ listener container is running. The tests share one Spring context through the autowired
 * fields and need no call order.
 */
package com.calnelor.seller.invoice.listener;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.listener.pubsub.PubSubMessageDispatcher;
import com.xxl.job.core.executor.XxlJobExecutor;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.listener.MessageListenerContainer;
import org.springframework.amqp.rabbit.listener.RabbitListenerEndpointRegistry;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.ScheduledMethodRunnable;
import org.springframework.util.ClassUtils;

/** The running service registers its xxl-job handlers and @Scheduled tasks, and its RabbitMQ listeners consume. */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class InvoiceHandlersRegisteredTest {

  @Autowired
  private ApplicationContext context;

  @Autowired
  private ScheduledTaskHolder scheduledTaskHolder;

  @Autowired
  private RabbitListenerEndpointRegistry rabbitListenerEndpointRegistry;

  @Test
  void everyXxlJobHandlerOfTheBuiltBeansIsRegisteredWithTheExecutor() {
    // getType can return null for a bean whose type can't be resolved, so those beans are dropped.
    // ClassUtils.getUserClass unwraps a CGLIB subclass so that annotations are read from the user
    // class. getDeclaredMethods covers only that class, not its superclasses. Duplicate names
    // collapse in the set.
    Set<String> names = Arrays.stream(context.getBeanDefinitionNames())
        .map(context::getType)
        .filter(type -> type != null)
        .flatMap(type -> Arrays.stream(ClassUtils.getUserClass(type).getDeclaredMethods()))
        .map(method -> method.getAnnotation(XxlJob.class))
        .filter(annotation -> annotation != null)
        .map(XxlJob::value)
        .collect(Collectors.toSet());
    assertThat(context.getBean(XxlJobExecutor.class)).isNotNull();
    // Each failure is labelled with the handler name. If no annotated method is found, this checks
    // nothing and the executor bean above is the only assertion.
    names.forEach(name -> assertThat(XxlJobExecutor.loadJobHandler(name)).as(name).isNotNull());
  }

  @Test
  void theMessageBusPollIsScheduled() {
    // Only tasks backed by a ScheduledMethodRunnable come from annotated methods and carry a
    // Method; other runnables are skipped.
    Set<Method> methods = scheduledTaskHolder.getScheduledTasks().stream()
        .map(task -> task.getTask().getRunnable())
        .filter(runnable -> runnable instanceof ScheduledMethodRunnable)
        .map(runnable -> ((ScheduledMethodRunnable) runnable).getMethod())
        .collect(Collectors.toSet());
    // anyMatch leaves other scheduled tasks free to exist; the match is by declaring class and
    // method name.
    assertThat(methods).anyMatch(m -> m.getDeclaringClass() == PubSubMessageDispatcher.class
        && m.getName().equals("subMessageDispatcher"));
  }

  @Test
  void everyRabbitListenerConsumes() {
    // An empty registry passes trivially; otherwise every container must have been started with
    // the context.
    for (MessageListenerContainer container : rabbitListenerEndpointRegistry.getListenerContainers()) {
      assertThat(container.isRunning()).isTrue();
    }
  }
}
