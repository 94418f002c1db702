/*
 * Drives the invoice service's operations routes and its report job through a running application,
 * then checks the effect in the database or on message queues. Each test seeds its rows under
 * fixed ids with JDBC, deleting them first so that a rerun starts from the same state. Most
 * requests go through post(), which attaches the Base64 user header and reads the JSON answer as a
 * map. The bill service location is registered before the context starts, and it is released once
 * after all tests.
 */
package com.calnelor.seller.invoice.ops;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.phoenix.sqs.SqsBroker;
import com.calnelor.seller.invoice.ConfigServiceProcess;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.job.ReportDataGenerateJob;
import com.calnelor.standin.StandIns;
import com.xxl.job.core.biz.model.ReturnT;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The operations routes and the report job of the invoice service: the unlock routes move making-out
 * pre-invoices back to pending (and say so when none match), the cooperation retry resends the
 * logged delivery of an invoice, the requeue route puts stored failed messages back on their queues,
 * the routes refuse requests without ids, and the report job runs.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class OpsRoutesTest {

  /**
   * The user JSON that userHeaders() encodes into every request; its groupId 9102 matches the
   * seller_group_id of the seeded pre-invoice rows, so the routes see them as the caller's.
   */
  private static final String USER = "{\"groupId\":9102,\"userId\":9103,\"userName\":\"ops\"}";
  static final StandIns OUTSIDE = ConfigServiceProcess.STAND_INS;

  /** The report job looks the month's vouchers' bills up in the bill service, here the stand-in. */
  @DynamicPropertySource
  static void outside(DynamicPropertyRegistry registry) {
    ConfigServiceProcess.billServiceAtStandIns(registry);
  }

  @AfterAll
  static void release() {
    // Paired with the registration in outside(); @AfterAll runs it once, after every test of the
    // class.
    ConfigServiceProcess.releaseBillService();
  }

  @Autowired
  private TestRestTemplate rest;

  @Autowired
  private JdbcTemplate jdbc;

  @Autowired
  private ReportDataGenerateJob reportDataGenerateJob;

  @Autowired
  private RabbitTemplate rabbitTemplate;

  @Autowired
  private AmqpAdmin amqpAdmin;

  @Test
  void theUnlockRoutesMoveMakingOutPreInvoicesBackToPending() {
    // Delete then insert makes the seed repeatable; both rows start at status 6 with lock_flag 2,
    // one row for each unlock route.
    for (long id : new long[] {9102000000001L, 9102000000002L}) {
      jdbc.update("delete from inv_seller_pre_invoice where id = ?", id);
      jdbc.update("insert into inv_seller_pre_invoice (id, seller_group_id, status, lock_flag) values (?, 9102, 6, 2)", id);
    }

    // The two routes take different bodies, a map with an includes list and a bare id list; the
    // third call repeats the first after its row has already moved, so it matches nothing.
    Map<?, ?> operations = post("/ms/api/v1/invoice/operationsManage/unLockPreInovice", Map.of("includes", List.of(9102000000001L)));
    Map<?, ?> devOps = post("/ms/api/v1/invoice/devOps/unlockPreInvocie", List.of(9102000000002L));
    Map<?, ?> again = post("/ms/api/v1/invoice/operationsManage/unLockPreInovice", Map.of("includes", List.of(9102000000001L)));

    assertThat(operations.get("code")).isEqualTo(1);
    assertThat(devOps.get("code")).isEqualTo(1);
    // containsOnly(5) needs both rows at status 5, so each route must have changed its own row.
    assertThat(jdbc.queryForList("select status from inv_seller_pre_invoice where id in (9102000000001, 9102000000002)", Integer.class))
        .containsOnly(5);
    assertThat(jdbc.queryForObject("select lock_flag from inv_seller_pre_invoice where id = 9102000000001", Integer.class)).isZero();
    // Code 0 with the expected message shows that an unlock matching no row is reported as a
    // failure.
    assertThat(again.get("code")).isEqualTo(0);
    assertThat((String) again.get("message")).contains("解锁失败");
  }

  @Test
  void theCooperationRetryResendsTheLoggedInvoiceDelivery() throws Exception {
    BlockingQueue<String> resent = new ArrayBlockingQueue<>(5);
    // Subscribing before the retry call means the resent message can't arrive unheard; each
    // message becomes one string of its eventType header and body.
    SqsBroker.subscribe("test.ops.retry", "test", (id, headers, body, source) -> resent.add(headers.get("eventType") + " " + body));
    jdbc.update("delete from inv_seller_business_delivery_log where business_no = 'RN9-RC9'");
    // The log row holds the queue, body and headers to resend; the request sends invoice number
    // RN9 and code RC9 separately, and the test expects them to find business_no 'RN9-RC9'.
    jdbc.update("insert into inv_seller_business_delivery_log (id, business_no, cooperation_type, msg_type, queue_name, msg_body, msg_headers)"
        + " values (9102000000011, 'RN9-RC9', '1', 3, 'test.ops.retry', '{\"invoiceNo\":\"RN9\"}', '{\"eventType\":\"invoice_makeout_notify_event\"}')");

    post("/ms/api/v1/collaborative/retrySendCooperation", Map.of("invoiceNo", "RN9", "invoiceCode", "RC9"));

    // poll returns null after 20 seconds, which fails the equality instead of hanging the test.
    assertThat(resent.poll(20, TimeUnit.SECONDS)).isEqualTo("invoice_makeout_notify_event {\"invoiceNo\":\"RN9\"}");
  }

  @Test
  void theRequeueRoutePutsStoredFailedMessagesBackOnTheirQueues() {
    List<String> queues = List.of("test.ops.requeue.a", "test.ops.requeue.b");
    // Non-durable, auto-delete queues, and the finally block deletes them even when an assertion
    // fails.
    queues.forEach(queue -> amqpAdmin.declareQueue(new Queue(queue, false, false, true)));
    try {
      for (int i = 0; i < 2; i++) {
        jdbc.update("delete from inv_seller_mq_exception where id = ?", 9102000000021L + i);
        // Each stored message names queue i in consumerQueue while receivedRoutingKey says
        // 'other', so arrival on queue i shows the consumer queue chose the target.
        jdbc.update("insert into inv_seller_mq_exception (id, msg_content, msg_header) values (?, ?, ?)", 9102000000021L + i,
            "{\"n\":" + i + "}", "{\"consumerQueue\":\"" + queues.get(i) + "\",\"receivedRoutingKey\":\"other\"}");
      }

      // This route answers with plain text, so it is read as a String rather than through post().
      String answer = rest.postForObject("/message/requeue", new HttpEntity<>(List.of(9102000000021L, 9102000000022L), userHeaders()), String.class);

      assertThat(answer).isEqualTo("ok");
      // receiveAndConvert waits up to 20 000 ms and returns null if nothing arrives.
      assertThat(rabbitTemplate.receiveAndConvert(queues.get(0), 20_000)).isEqualTo("{\"n\":0}");
      assertThat(rabbitTemplate.receiveAndConvert(queues.get(1), 20_000)).isEqualTo("{\"n\":1}");
    } finally {
      queues.forEach(amqpAdmin::deleteQueue);
    }
  }

  @Test
  void requestsWithoutIdsAreRefused() {
    // Each route gets an empty map; the first is checked only for code 0, the other two for their
    // exact refusal messages.
    assertThat(post("/ms/api/v1/invoice/devOps/syncPreInvoice", Map.of()).get("code")).isEqualTo(0);
    assertThat(post("/ms/api/v1/collaborative/deliveryFailAutoMakeOutPreInvoice", Map.of()).get("message")).isEqualTo("请求参数不能为空.");
    assertThat(post("/ms/api/v1/invoice/invoice/queryApplyVoidBillInfo", Map.of()).get("message")).isEqualTo("未获得收据唯一标识!");
  }

  @Test
  void theReportJobGeneratesTheMonthlyAccountantReport() {
    ReturnT<String> result = reportDataGenerateJob.execute("");
    assertThat(result.getCode()).isEqualTo(ReturnT.SUCCESS_CODE);
    assertThat(result.getMsg()).isEqualTo("Ok");
  }

  /**
   * The raw Map result lets tests read code, message and result by key without a response type.
   */
  private Map<?, ?> post(String path, Object body) {
    return rest.postForObject(path, new HttpEntity<>(body, userHeaders()), Map.class);
  }

  private static HttpHeaders userHeaders() {
    HttpHeaders headers = new HttpHeaders();
    // Base64 of the UTF-8 bytes of USER, sent in the user-info header.
    headers.set("x-phoenix-userinfo", Base64.getEncoder().encodeToString(USER.getBytes(StandardCharsets.UTF_8)));
    return headers;
  }
}
