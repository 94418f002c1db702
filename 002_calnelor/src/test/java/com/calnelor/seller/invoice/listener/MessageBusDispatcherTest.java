/*
 * Exercises the dispatcher end to end against a real broker and database. The first test writes
 * one distribution rule whose matching columns equal a bus message's fields, publishes that
 * message on the bus queue, then reads the rule's target queue and the dispatch log. The second
 * test publishes two messages that the test expects no rule to match, and checks that after a
 * fixed wait no log row exists for either. Fixed ids in the 880000x range keep the test rows apart
 * from other data, and each test deletes them first so that reruns start clean.
 */
package com.calnelor.seller.invoice.listener;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.seller.invoice.SellerInvoiceApplication;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The message-bus dispatcher of the invoice service: a bus message on the bus queue goes to the
 * queue that its matching distribution rule names, carrying the rule's routing fields, and the
 * dispatch is logged; a message of an unknown type goes nowhere.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MessageBusDispatcherTest {

  /**
   * The same name is bound below as the rule's dispatch_queue_name, so this is where a dispatch
   * must land.
   */
  private static final String TARGET = "test.invcoop.dispatched";

  @Autowired
  private RabbitTemplate rabbit;

  @Autowired
  private JdbcTemplate jdbc;

  @Test
  void aBusMessageGoesToTheQueueOfItsRuleAndIsLogged() {
    // Non-durable, non-exclusive and auto-delete, so the broker drops the queue after its last
    // consumer goes; redeclaring it on a rerun is harmless. It is declared before publishing so
    // that it already exists when the dispatcher sends to it.
    new RabbitAdmin(rabbit).declareQueue(new Queue(TARGET, false, false, true));
    // These deletes clear rows left by earlier runs, so the insert can't clash on the fixed id and
    // the log count below starts at zero.
    jdbc.update("delete from message_distribution_rule where id = 8800001");
    jdbc.update("delete from message_dispatched_log where msg_id = 8800002");
    // The matching columns repeat the message's own fields: msg type 1, seller tenant 8801,
    // purchaser 0, 'AR', 's' and an empty bill type. event_type 3 and dest_queue_name 'erp-queue'
    // are the routing fields the assertion expects in the dispatched body.
    jdbc.update("insert into message_distribution_rule (id, bill_type, business_bill_type, invoice_type, msg_type, purchaser_tenant_id,"
        + " seller_tenant_id, status, is_reverse_syn, event_type, dest_channel, dest_queue_name, dispatch_channel, dispatch_queue_name)"
        + " values (8800001, '', 'AR', 's', 1, 0, 8801, 1, 0, 3, 2, 'erp-queue', 1, ?)", TARGET);

    publish("{\"msgId\":8800002,\"msgType\":1,\"sellerTenantId\":8801,\"purchaserTenantId\":0,\"businessBillType\":\"AR\","
        + "\"invoiceType\":\"s\",\"billType\":\"\",\"extAttributeMap\":{\"signum\":1},\"header\":{\"a\":\"b\"}}");

    // Waits up to 20 seconds and returns null if nothing arrives, which fails the next check.
    Message dispatched = rabbit.receive(TARGET, 20000);
    assertThat(dispatched).isNotNull();
    String body = new String(dispatched.getBody(), StandardCharsets.UTF_8);
    // The checks use substrings of the JSON text, so field order and any extra fields don't
    // matter.
    assertThat(body).contains("\"msgId\":8800002").contains("\"destQueueName\":\"erp-queue\"").contains("\"eventType\":3");
    assertThat(jdbc.queryForObject("select count(*) from message_dispatched_log where msg_id = 8800002", Long.class)).isEqualTo(1L);
  }

  @Test
  void aMessageOfAnUnknownTypeIsNotDispatched() throws Exception {
    jdbc.update("delete from message_dispatched_log where msg_id in (8800003, 8800004)");
    // msgType 99 is expected to have no rule.
    publish("{\"msgId\":8800003,\"msgType\":99,\"sellerTenantId\":8801,\"extAttributeMap\":{}}");
    // Same fields as the first test's rule except seller tenant 8899, so the rule for tenant 8801
    // can't match.
    publish("{\"msgId\":8800004,\"msgType\":1,\"sellerTenantId\":8899,\"purchaserTenantId\":0,\"businessBillType\":\"AR\","
        + "\"invoiceType\":\"s\",\"billType\":\"\",\"extAttributeMap\":{\"signum\":1}}");
    // Absence can't be awaited, so the listener gets a fixed 3 seconds; a row logged later than
    // that would go unnoticed.
    Thread.sleep(3000);
    assertThat(jdbc.queryForObject("select count(*) from message_dispatched_log where msg_id in (8800003, 8800004)", Long.class)).isZero();
  }

  private void publish(String json) {
    // The empty exchange name is the AMQP default exchange, which delivers straight to the queue
    // named by the routing key.
    rabbit.send("", "phoenix.message.bus.queue", new Message(json.getBytes(StandardCharsets.UTF_8), new MessageProperties()));
  }
}
