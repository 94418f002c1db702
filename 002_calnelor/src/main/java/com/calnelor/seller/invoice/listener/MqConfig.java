/*
 * Declares the RabbitMQ topology and a listener container factory for this service: Spring Boot's
 * auto-configured admin declares every Queue, TopicExchange and Binding bean here on the broker,
 * and listeners elsewhere refer to the queues by bean name through SpEL such as
 * #{printForSellerInvResultQueue.name}. Queues that receive results from the taxware exchanges are
 * bound with this application's own name as the routing key, so each deployment only gets replies
 * addressed to it. Bindings find their queue and exchange by @Qualifier on the bean method name,
 * so renaming a bean method breaks the binding that names it.
 */
package com.calnelor.seller.invoice.listener;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.config.SimpleRabbitListenerContainerFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.amqp.SimpleRabbitListenerContainerFactoryConfigurer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MqConfig {
  public static final String GEN_PDF_REQ = "sellerInvoice.gen.pdf.req";

  /**
   * Listener containers built from this factory first take the spring.rabbitmq.listener settings
   * through Boot's configurer. The concurrency values are set afterwards, so they override
   * whatever those settings hold. The result is 5 consumers that may grow to 10.
   */
  @Bean(name = "makeOutInvoiceListenerContainerFactory")
  public SimpleRabbitListenerContainerFactory simpleRabbitListenerContainerFactory(
      SimpleRabbitListenerContainerFactoryConfigurer configurer,
      ConnectionFactory connectionFactory) {
    SimpleRabbitListenerContainerFactory factory = new SimpleRabbitListenerContainerFactory();
    configurer.configure(factory, connectionFactory);
    factory.setConcurrentConsumers(5);
    factory.setMaxConcurrentConsumers(10);
    return factory;
  }

  /**
   * Injected from spring.application.name and used as the binding key of every taxware result
   * queue. With a topic exchange and a key that has no wildcard, only messages published with
   * exactly that key, the application name itself, reach the queue.
   */
  @Value("${spring.application.name}")
  private String taxWareRoutingKey;

  // 开票通知的交换机
  public static final String MAKE_OUT_INVOICE_MESSAGE =
      "sellerInvoice.makeOutInvoiceNotify";

  public static final String MAKE_OUT_INVOICE_ROUTING_KEY =
      "makeOutInvoiceNotice";

  //直连发票消交换机消息队列名字
  public static final String SELLERDIRECT_REQ_MESSAGE = "pim.req.sellerDirect.queue";

  // 异步处理PDF申请消息队列
  public static final String ASYNC_DEAL_PDF_REQ = "async.deal.pdf.req";
  // 处理PDF申请消息队列
  public static final String DEAL_PDF_REQ = "deal.pdf.req";
  // 作废发票自动释放明细的交换机信息
  public static final String ABANDON_INVOICE_RELEASE_BILL_MESSAGE =
      "sellerInvoice.abandonInvoiceReleaseBillNotify";

  public static final String ABANDON_INVOICE_RELEASE_BILL_ROUTING_KEY =
      "bill.abandon.invoice";

  public static final String REDFLUSH_INVOICE_RELEASE_BILL_MESSAGE =
      "sellerInvoice.redflushInvoiceReleaseBillNotify";

  public static final String REDFLUSH_INVOICE_RELEASE_BILL_ROUTING_KEY =
      "bill.red.invoice";

  /**
   * 开票通知交换机
   */
  @Bean
  public TopicExchange sellerInvoiceExchange() {
    return new TopicExchange(MAKE_OUT_INVOICE_MESSAGE);
  }

  /**
   * 作废自动释放明细的交换机信息
   */
  @Bean
  public TopicExchange abandonInvoiceReleaseBillExchange() {
    return new TopicExchange(ABANDON_INVOICE_RELEASE_BILL_MESSAGE);
  }

  /**
   * 红冲自动释放明细的交换机信息
   */
  @Bean
  public TopicExchange redflushInvoiceReleaseBillExchange() {
    return new TopicExchange(REDFLUSH_INVOICE_RELEASE_BILL_MESSAGE);
  }

  /**
   * The names of the taxware exchanges and of the queues below are literals rather than constants,
   * so publishers and listeners must use these exact strings.
   */
  @Bean
  public TopicExchange generatePdfExchange() {
    return new TopicExchange("taxware.generatePdf");
  }

  @Bean
  public Queue generatePdfQueue() {
    return new Queue("generatePdf");
  }

  @Bean
  public Queue makeOutInvoiceInfoQueue() {
    return new Queue("makeOutInvoiceInfoQueue");
  }

  @Bean
  public Queue updateInvoiceStateInfoQueue() {
    return new Queue("updateInvoiceStateInfoQueue");
  }

  @Bean
  public Queue invoiceCooperate() {
    return new Queue("invoiceCooperate");
  }

  @Bean
  public TopicExchange topicExchange() {
    return new TopicExchange("topicExchange");
  }

  @Bean
  public Queue makeOutResultQueue() {
    return new Queue("makeOutResultQueue");
  }

  @Bean
  public TopicExchange makeOutExchange() {
    return new TopicExchange("taxware.invoiceResult");
  }

  @Bean
  public Queue queryNextInvoiceInfoQueue() {
    return new Queue("queryNextInvoiceInfoQueue");
  }

  @Bean
  public TopicExchange queryNextInvoiceInfoExchange() {
    return new TopicExchange("taxware.getNextInvoice");
  }

  @Bean
  public Queue printForSellerInvResultQueue() {
    // The broker queue name ends in 4 while the bean is named printForSellerInvResultQueue.
    // Listeners that resolve #{printForSellerInvResultQueue.name} get the suffixed name.
    return new Queue("printForSellerInvResultQueue4");
  }

  @Bean
  public TopicExchange printForSellerInvResultExchange() {
    return new TopicExchange("taxware.printInvoice");
  }

  @Bean
  public Queue abandonForSellerInvResultQueue() {
    return new Queue("abandonForSellerInvResultQueue");
  }

  @Bean
  public TopicExchange abandonForSellerInvResultExchange() {
    return new TopicExchange("taxware.invoiceInvalidResult");
  }

  /**
   * Routes results published to taxware.invoiceResult under this application's name into
   * makeOutResultQueue. The bindings that follow repeat this pattern for print, invalidation and
   * next-invoice results.
   */
  @Bean
  Binding bindingMakeOut(
      @Qualifier("makeOutResultQueue") Queue queue,
      @Qualifier("makeOutExchange") TopicExchange exchange) {
    return BindingBuilder.bind(queue).to(exchange).with(taxWareRoutingKey);
  }

  @Bean
  Binding bindingPrint(
      @Qualifier("printForSellerInvResultQueue") Queue queue,
      @Qualifier("printForSellerInvResultExchange") TopicExchange exchange) {
    return BindingBuilder.bind(queue).to(exchange).with(taxWareRoutingKey);
  }

  @Bean
  Binding bindingAbandon(
      @Qualifier("abandonForSellerInvResultQueue") Queue queue,
      @Qualifier("abandonForSellerInvResultExchange") TopicExchange exchange) {
    return BindingBuilder.bind(queue).to(exchange).with(taxWareRoutingKey);
  }

  @Bean
  Binding bindingQueryNextInvoiceInfo(@Qualifier("queryNextInvoiceInfoQueue")
                                          Queue queue,
                                      @Qualifier("queryNextInvoiceInfoExchange")
                                          TopicExchange exchange) {
    return BindingBuilder.bind(queue).to(exchange).with(taxWareRoutingKey);
  }

  @Bean
  Binding bindingUpdateInvoiceState(@Qualifier("updateInvoiceStateInfoQueue")
                                        Queue queue,
                                    @Qualifier("topicExchange")
                                        TopicExchange exchange) {
    // The state-update queue is bound to the generic topicExchange, not to a taxware exchange, but
    // still by application name.
    return BindingBuilder.bind(queue).to(exchange).with(taxWareRoutingKey);
  }

  /**
   * 发票-->推进项
   *
   * @param queue    makeOutInvoiceInfoQueue
   * @param exchange sellerInvoiceExchange
   * @return Binding
   */
  @Bean
  Binding bindingPushInvoiceInfo(@Qualifier("makeOutInvoiceInfoQueue")
                                     Queue queue,
                                 @Qualifier("sellerInvoiceExchange")
                                     TopicExchange exchange) {
    // This binding and the cooperate binding below use the same exchange and key. As a result,
    // every makeOutInvoiceNotice message published to sellerInvoice.makeOutInvoiceNotify is copied
    // into both makeOutInvoiceInfoQueue and invoiceCooperate.
    return BindingBuilder.bind(queue).to(exchange).with(MAKE_OUT_INVOICE_ROUTING_KEY);
  }

  /**
   * 发票-->协同
   *
   * @param queue    invoiceCooperate
   * @param exchange sellerInvoiceExchange
   * @return Binding
   */
  @Bean
  Binding bindingInvoiceCooperate(@Qualifier("invoiceCooperate")
                                      Queue queue,
                                  @Qualifier("sellerInvoiceExchange")
                                      TopicExchange exchange) {
    return BindingBuilder.bind(queue).to(exchange).with(MAKE_OUT_INVOICE_ROUTING_KEY);
  }

  @Bean
  Binding bindinGeneratePdf(@Qualifier("generatePdfQueue") Queue queue,
                            @Qualifier("generatePdfExchange") TopicExchange exchange) {
    return BindingBuilder.bind(queue).to(exchange).with(taxWareRoutingKey);
  }
}
