/*
 * Declares the RabbitMQ objects used by the invoice service. These are a listener container
 * factory with its own consumer concurrency, two topic exchanges for releasing bills after an
 * invoice is abandoned or red-flushed, one generic topic exchange and four queues. The string
 * constants hold exchange names and routing keys for code that publishes or binds to them.
 */
package com.calnelor.seller.invoice.config;

import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.config.SimpleRabbitListenerContainerFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.boot.autoconfigure.amqp.SimpleRabbitListenerContainerFactoryConfigurer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MqConfig {

  public static final String MAKE_OUT_INVOICE_MESSAGE = "sellerInvoice.makeOutInvoiceNotify";

  public static final String MAKE_OUT_INVOICE_ROUTING_KEY = "makeOutInvoiceNotice";

  public static final String ABANDON_INVOICE_RELEASE_BILL_MESSAGE = "sellerInvoice.abandonInvoiceReleaseBillNotify";

  /**
   * With a topic exchange, routing keys are matched against binding patterns in which dots
   * separate words, as in bill.abandon.invoice.
   */
  public static final String ABANDON_INVOICE_RELEASE_BILL_ROUTING_KEY = "bill.abandon.invoice";

  public static final String REDFLUSH_INVOICE_RELEASE_BILL_MESSAGE = "sellerInvoice.redflushInvoiceReleaseBillNotify";

  public static final String REDFLUSH_INVOICE_RELEASE_BILL_ROUTING_KEY = "bill.red.invoice";

  /**
   * Listeners select this factory by the bean name "makeOutInvoiceListenerContainerFactory", not
   * by the method name.
   */
  @Bean(name = "makeOutInvoiceListenerContainerFactory")
  public SimpleRabbitListenerContainerFactory simpleRabbitListenerContainerFactory(
      SimpleRabbitListenerContainerFactoryConfigurer configurer, ConnectionFactory connectionFactory) {
    SimpleRabbitListenerContainerFactory factory = new SimpleRabbitListenerContainerFactory();
    // Boot's configurer first applies the spring.rabbitmq.listener settings. The concurrency
    // values set after it override any configured ones, so this factory starts 5 consumers per
    // listener and can scale to 10.
    configurer.configure(factory, connectionFactory);
    factory.setConcurrentConsumers(5);
    factory.setAutoStartup(true);
    factory.setMaxConcurrentConsumers(10);
    return factory;
  }

  @Bean
  public TopicExchange abandonInvoiceReleaseBillExchange() {
    // The single-name TopicExchange constructor declares the exchange durable and not
    // auto-deleted.
    return new TopicExchange(ABANDON_INVOICE_RELEASE_BILL_MESSAGE);
  }

  @Bean
  public TopicExchange redflushInvoiceReleaseBillExchange() {
    return new TopicExchange(REDFLUSH_INVOICE_RELEASE_BILL_MESSAGE);
  }
  /**
   * 开票队列
   *
   * @return 队列信息
   */
  @Bean
  public Queue makeOutInvoiceInfoQueue() {
    // The single-argument Queue constructor makes a durable, non-exclusive queue that is not
    // auto-deleted; the same holds for the other queues here.
    return new Queue("makeOutInvoiceInfoQueue");
  }



  /**
   * 更新开票状态队列
   *
   * @return 队列信息
   */
  @Bean
  public Queue updateInvoiceStateInfoQueue() {
    return new Queue("updateInvoiceStateInfoQueue");
  }

  /**
   * 预开票信息同步队列
   *
   * @return 队列信息
   */
  @Bean
  public Queue antPhxPreinvoiceSyncQueue() {
    return new Queue("ant-phx-preinvoice-sync");
  }

  /**
   * 通过挂账触发预开票信息更新的队列
   *
   * @return 队列信息
   */
  @Bean
  public Queue updatePreInvoiceByCasmChached() {
    // Brokers and listeners see the queue name string, not the bean method name.
    return new Queue("phoenix.sync.preinvoice.by.casm.chanaged");
  }

  @Bean
  public TopicExchange topicExchange(){
    return new TopicExchange("topicExchange");
  }
}
