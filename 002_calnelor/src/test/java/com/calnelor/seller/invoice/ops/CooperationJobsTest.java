/*
 * Integration tests for the cooperation jobs of the started invoice service. Rows are seeded with
 * JdbcTemplate under fixed ids in group 9101, each deleted first so a rerun does not hit existing
 * keys. A job is set off by one of three routes: a RabbitMQ send, an SqsBroker event, or a direct
 * call to a listener or service bean. Outcomes are read from the delivery log, the draw-out and
 * exception tables, a subscribed callback, or the user context. seedInvoice prepares invoices,
 * publish puts raw text on a queue, and awaitLogs polls the delivery log.
 */
package com.calnelor.seller.invoice.ops;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.phoenix.sqs.SqsBroker;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.client.model.collaborative.FailPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.collaborative.FailPreInvoiceRequest;
import com.calnelor.seller.invoice.listener.model.AntPreInvoiceEntity;
import com.calnelor.seller.invoice.listener.model.SyncPreInvoice;
import com.calnelor.seller.invoice.listener.service.CooperationPreinvoiceProcessUtils;
import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The cooperation jobs of the invoice service: a made-out invoice goes from the cooperate queue over
 * the message bus dispatcher to the cooperation request listener, whose cooperation service hands it
 * to the integration (ERP) and purchaser senders; a split pre-invoice and a print result are sent on;
 * each of these sends is recorded in the delivery log. A deleted invoice is taken without any send,
 * a printed paper invoice of a fully invoiced application calls the invoice keeper back, a drawn-out
 * invoice is recorded, and a malformed pre-invoice sync is stored by the listeners' error handler.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CooperationJobsTest {

  /**
   * Used as both the seller group and the seller tenant. The message bodies quote 9101 as
   * sellerTenantId or sellerGroupId so they match these rows.
   */
  private static final long GROUP = 9101L;

  @Autowired
  private RabbitTemplate rabbit;

  @Autowired
  private JdbcTemplate jdbc;

  @Autowired
  private CooperationPreinvoiceProcessUtils preInvoiceSync;

  @Autowired
  private UserInfoHolder<UserInfo> userInfoHolder;

  @Autowired
  private CooperationService cooperationService;

  @Test
  void aMadeOutInvoiceReachesTheIntegrationAndPurchaserSendersThroughTheBus() throws Exception {
    seedInvoice(9101000000001L, "OPS-N1", 1);
    // The rule matches invoice type 'ce' and seller tenant GROUP, and names
    // phoenix-invoice-cooperation-request as the dispatch queue. It is deleted first so the insert
    // does not clash on a rerun.
    jdbc.update("delete from message_distribution_rule where id = 9101000000009");
    jdbc.update("insert into message_distribution_rule (id, bill_type, business_bill_type, invoice_type, msg_type, purchaser_tenant_id,"
        + " seller_tenant_id, status, is_reverse_syn, event_type, dest_channel, dest_queue_name, dispatch_channel, dispatch_queue_name)"
        + " values (9101000000009, '', '', 'ce', 3, 0, ?, 1, 0, 1, 1, '', 1, 'phoenix-invoice-cooperation-request')", GROUP);

    // A JSON array of invoiceId and preInvoiceId pairs. The preInvoiceId is id + 1, matching what
    // seedInvoice stores.
    rabbit.convertAndSend("invoiceCooperate", "[{\"invoiceId\":9101000000001,\"preInvoiceId\":9101000000002}]");

    // The business number joins invoice number and code: seedInvoice turns "OPS-N1" into code
    // "OPS-C1" by replacing N with C, giving "OPS-N1-OPS-C1". The wait needs two distinct
    // cooperation types.
    List<Map<String, Object>> logs = awaitLogs("OPS-N1-OPS-C1", 2);
    // Type "1" went to the integration queue and type "2" to the purchaser queue. contains allows
    // more rows besides these.
    assertThat(logs).extracting(r -> r.get("cooperation_type"), r -> r.get("queue_name"))
        .contains(org.assertj.core.groups.Tuple.tuple("1", "it-bus-priority-high"),
            org.assertj.core.groups.Tuple.tuple("2", "pim.req.sellerDirect.queue"));
    assertThat(logs).allSatisfy(r -> assertThat((String) r.get("send_remark")).startsWith("发送成功"));
  }

  @Test
  void aSplitPreInvoiceAndAPrintResultAreSentOnAndLogged() throws Exception {
    seedInvoice(9101000000011L, "OPS-N2", 1);
    // The pre-invoice carries batch 77, which the send later reports as businessNo.
    jdbc.update("delete from inv_seller_pre_invoice where id = 9101000000012");
    jdbc.update("insert into inv_seller_pre_invoice (id, seller_group_id, batch_no, customer_no, status) values (9101000000012, ?, 77, 'CUS', 5)", GROUP);

    // The event has no headers. extAttributeMap.preId names the pre-invoice to send on.
    SqsBroker.send("phoenix-pre-invoice-cooperation-request",
        "{\"sellerTenantId\":9101,\"isReverseSyn\":false,\"extAttributeMap\":{\"preId\":9101000000012}}", Map.of());
    publish("phoenix-print-invoice-cooperation-request", "{\"extAttributeMap\":{\"invoiceId\":9101000000011,\"sellerGroupId\":9101,"
        + "\"printCode\":\"1\",\"printMessage\":\"ok\",\"printMode\":\"1\"}}");

    // The pre-invoice's log row is keyed by its id as text and logged as cooperation type 10.
    Map<String, Object> preInvoiceLog = awaitLogs("9101000000012", 1).get(0);
    assertThat(preInvoiceLog.get("cooperation_type")).isEqualTo("10");
    assertThat(preInvoiceLog.get("send_remark")).isEqualTo("发送成功_");
    assertThat((String) preInvoiceLog.get("msg_headers")).contains("\"businessNo\":\"77\"");
    // The print result's row is keyed by the invoice number alone, without the code, and logged as
    // type 13.
    Map<String, Object> printLog = awaitLogs("OPS-N2", 1).get(0);
    assertThat(printLog.get("cooperation_type")).isEqualTo("13");
    assertThat(printLog.get("send_remark")).isEqualTo("发送成功#true");
  }

  @Test
  void aDeletedInvoiceIsTakenWithoutAnySend() throws Exception {
    // Status 9 is the deleted case, and no distribution rule is seeded for it.
    seedInvoice(9101000000021L, "OPS-N3", 9);
    SqsBroker.send("phoenix-invoice-cooperation-request",
        "{\"sellerTenantId\":9101,\"extAttributeMap\":{\"invoiceId\":9101000000021}}", Map.of());
    // An absence cannot be waited for, so the test sleeps a fixed three seconds before counting.
    Thread.sleep(3000);
    // The prefix match catches both the bare invoice number and the number-and-code key.
    assertThat(jdbc.queryForObject("select count(*) from inv_seller_business_delivery_log where business_no like 'OPS-N3%'", Long.class)).isZero();
  }

  @Test
  void aPaperInvoiceOfAFullyInvoicedApplicationCallsTheInvoiceKeeperBack() throws Exception {
    // Collects the headers of each callback. add throws once the five slots are full.
    BlockingQueue<Map<?, ?>> callbacks = new ArrayBlockingQueue<>(5);
    // Subscribes before anything is sent so an early callback is not lost.
    SqsBroker.subscribe("phoenix-fpgj-invoice_callback", "test", (id, headers, body, source) -> callbacks.add(headers));
    seedInvoice(9101000000031L, "OPS-N4", 1);
    // Batch 88, original type 4 and type 'c' line the invoice up with the pre-invoice and the
    // message below.
    jdbc.update("update inv_seller_invoice set batch_no = 88, system_orig_type = 4, invoice_type = 'c' where id = 9101000000031");
    jdbc.update("delete from inv_seller_pre_invoice where id = 9101000000032");
    jdbc.update("delete from inv_seller_pre_original_sales_detail where id = 9101000000033");
    // A pre-invoice of batch 88 in status 7 with this invoice number, plus its one sales detail in
    // status 1, make up the fully invoiced application.
    jdbc.update("insert into inv_seller_pre_invoice (id, seller_group_id, batch_no, status, invoice_no) values (9101000000032, ?, 88, 7, 'OPS-N4')", GROUP);
    jdbc.update("insert into inv_seller_pre_original_sales_detail (id, pre_invoice_id, original_salesbill_no, seller_group_id, status)"
        + " values (9101000000033, 9101000000032, 'ORD-1', ?, 1)", GROUP);

    publish("paper_invoice_send_fpgj", "{\"id\":9101000000031,\"sellerGroupId\":9101,\"batchNo\":88,\"systemOrigType\":4,\"invoiceColor\":\"1\"}");

    // Waits up to 20 seconds; poll returns null if no callback came.
    Map<?, ?> callback = callbacks.poll(20, TimeUnit.SECONDS);
    assertThat(callback).isNotNull();
    assertThat(callback.get("type")).isEqualTo("callBack");
    // batchNo travels as the string "88", not a number.
    assertThat(callback.get("batchNo")).isEqualTo("88");
  }

  @Test
  void aDrawnOutInvoiceIsRecordedBeforeItsFileIsRead() throws Exception {
    jdbc.update("delete from inv_invoice_draw_out_interface where invoice_no = 'OPS-D1'");
    SqsBroker.send("phoenix-invoice-draw-out", "[{\"invoiceNo\":\"OPS-D1\",\"invoiceCode\":\"OPS-DC1\",\"sellerTaxNo\":\"STAX\"}]", Map.of());
    // Polls up to 100 times, 200 ms apart (about 20 seconds), until a row appears. If none
    // appears, the queryForObject after the loop throws.
    for (int i = 0; i < 100 && jdbc.queryForObject("select count(*) from inv_invoice_draw_out_interface where invoice_no = 'OPS-D1'", Long.class) == 0; i++) {
      Thread.sleep(200);
    }
    assertThat(jdbc.queryForObject("select process_remark from inv_invoice_draw_out_interface where invoice_no = 'OPS-D1'", String.class))
        .isEqualTo("抽取成功");
  }

  @Test
  void aMalformedPreInvoiceSyncIsStoredAsAFailedMessage() throws Exception {
    jdbc.update("delete from inv_seller_mq_exception where msg_content = 'not json OPS'");
    // Text that is not JSON, so parsing the sync fails.
    publish("ant-phx-preinvoice-sync", "not json OPS");
    for (int i = 0; i < 100 && jdbc.queryForObject("select count(*) from inv_seller_mq_exception where msg_content = 'not json OPS'", Long.class) == 0; i++) {
      Thread.sleep(200);
    }
    // publish sends on the default exchange, where the routing key is the queue name; that is the
    // key stored with the failed message.
    assertThat(jdbc.queryForObject("select routing_key from inv_seller_mq_exception where msg_content = 'not json OPS'", String.class))
        .isEqualTo("ant-phx-preinvoice-sync");
  }

  @Test
  void anOlderPreInvoiceSyncLeavesNoSellerUserBehind() {
    jdbc.update("delete from inv_seller_pre_invoice where id = 9101000000041");
    // The stored row's update time is far ahead, while the incoming sync carries time 0, so the
    // sync is the older one.
    jdbc.update("insert into inv_seller_pre_invoice (id, seller_group_id, status, update_time) values (9101000000041, ?, 1, '2030-01-01 00:00:00')", GROUP);
    AntPreInvoiceEntity preInvoice = new AntPreInvoiceEntity();
    preInvoice.setId(9101000000041L);
    preInvoice.setSellerTenantId(GROUP);
    preInvoice.setStatus(1);
    preInvoice.setUpdateTime(new Date(0));
    SyncPreInvoice sync = new SyncPreInvoice();
    sync.setPreInvoice(preInvoice);
    // The context is cleared before the call, so any user found afterwards was left by the call.
    userInfoHolder.clearContext();

    preInvoiceSync.process(sync);

    assertThat(userInfoHolder.get()).isNull();
  }

  @Test
  void aFailedAutoMakeOutDeliveryLeavesNoSellerUserBehind() {
    jdbc.update("delete from inv_seller_pre_invoice where id = 9101000000051");
    jdbc.update("insert into inv_seller_pre_invoice (id, seller_group_id, status) values (9101000000051, ?, 1)", GROUP);
    FailPreInvoiceInfo failed = new FailPreInvoiceInfo();
    failed.setPreInvoiceId(9101000000051L);
    failed.setFailReason("终端离线");
    FailPreInvoiceRequest request = new FailPreInvoiceRequest();
    request.setFailPreInvoiceInfoList(List.of(failed));
    userInfoHolder.clearContext();

    // The pre-invoice exists with status 1, and the reply must be OK even though no user was set
    // beforehand.
    Response<?> delivered = cooperationService.deliveryFailAutoMakeOutPreInvoice(request);

    assertThat(delivered.getCode()).isEqualTo(Response.OK);
    assertThat(userInfoHolder.get()).isNull();
  }

  /**
   * Clears the invoice, its items and any delivery logs whose business number starts with the
   * invoice number. It then inserts a 'ce' invoice whose code is the number with N replaced by C
   * and whose pre_invoice_id is id + 1. Finally it adds one item with id + 5: 100 + 13 = 113 at
   * rate 0.13.
   */
  private void seedInvoice(long id, String invoiceNo, int status) {
    jdbc.update("delete from inv_seller_invoice where id = ?", id);
    jdbc.update("delete from inv_seller_invoice_item where invoice_id = ?", id);
    jdbc.update("delete from inv_seller_business_delivery_log where business_no like ?", invoiceNo + "%");
    jdbc.update("insert into inv_seller_invoice (id, seller_group_id, seller_tenant_id, invoice_no, invoice_code, invoice_type, status, red_flag,"
        + " handle_status, invoice_origin, invoice_from, amount_without_tax, tax_amount, amount_with_tax, pdf_path, seller_tax_no, purchaser_tax_no,"
        + " pre_invoice_id) values (?, ?, ?, ?, ?, 'ce', ?, 0, '0', '0', '0', 100.00, 13.00, 113.00, 'pdf/a.pdf', 'STAX', 'PTAX', ?)",
        id, GROUP, GROUP, invoiceNo, invoiceNo.replace('N', 'C'), status, id + 1);
    jdbc.update("insert into inv_seller_invoice_item (id, invoice_id, seller_group_id, cargo_name, amount_without_tax, tax_amount, amount_with_tax,"
        + " tax_rate) values (?, ?, ?, 'goods', 100, 13, 113, 0.13)", id + 5, id, GROUP);
  }

  private void publish(String queue, String json) {
    // An empty exchange name sends through the default exchange straight to the queue of that
    // name, as UTF-8 bytes with no properties set.
    rabbit.send("", queue, new Message(json.getBytes(StandardCharsets.UTF_8), new MessageProperties()));
  }

  /**
   * Polls up to 150 times, 200 ms apart (about 30 seconds). It returns once the rows for this
   * business number cover at least `kinds` distinct cooperation types, so repeated rows of one
   * type count once. Otherwise it fails with an AssertionError.
   */
  private List<Map<String, Object>> awaitLogs(String businessNo, int kinds) throws InterruptedException {
    for (int i = 0; i < 150; i++) {
      List<Map<String, Object>> rows = jdbc.queryForList("select * from inv_seller_business_delivery_log where business_no = ?", businessNo);
      if (rows.stream().map(r -> r.get("cooperation_type")).distinct().count() >= kinds) {
        return rows;
      }
      Thread.sleep(200);
    }
    throw new AssertionError("no delivery log for " + businessNo);
  }
}
