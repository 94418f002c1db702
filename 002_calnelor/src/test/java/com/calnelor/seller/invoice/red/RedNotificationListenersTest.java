/*
 * Sends messages to the running service's red-notification listeners over RabbitMQ and SQS, in the
 * form the framework's senders use, and waits for the effects on the service's own tables.
 * Pre-invoices are saved under seller group 7 with a chosen red-notification number and a remark.
 * Each test publishes its message, then uses await to poll the pre-invoice, the operation table or
 * the delivery log until the expected value appears or about 10 seconds pass. Reads go through the
 * data service or JdbcTemplate and are keyed by the test's own random ids.
 */
package com.calnelor.seller.invoice.red;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.phoenix.sqs.SqsBroker;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.xplatmq.rabbit.RabbitmqService;
import com.fasterxml.jackson.databind.ObjectMapper;
import io.vavr.Tuple;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The red-notification listeners of the started invoice service that work on its own tables: the pre-invoice
 * red-number sync (RabbitMQ and SQS), the red-letter callback (SQS) and the red-letter operation result
 * handed on to the integration bus (RabbitMQ), the messages sent as the framework's senders send them.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RedNotificationListenersTest {

  private static final long GROUP = 7L;

  @Autowired
  private PreInvoiceDataService preInvoiceDataService;

  @Autowired
  private RabbitmqService rabbitmqService;

  @Autowired
  private JdbcTemplate jdbcTemplate;

  /**
   * Builds the message bodies; the Map.of and List.of values serialise to plain JSON objects and
   * arrays.
   */
  private final ObjectMapper json = new ObjectMapper();

  /**
   * Same range as elsewhere, [2^40, 2^50), so ids are positive and runs are unlikely to reuse one.
   */
  private static long newId() {
    return ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
  }

  /**
   * Each pre-invoice gets its own random bill id, a red amount of -10.00 and the remark "memo".
   * The callback test later expects that remark to be kept next to the new number.
   */
  private InvSellerPreInvoiceEntity savePreInvoice(String redNotificationNo) {
    InvSellerPreInvoiceEntity preInvoice = new InvSellerPreInvoiceEntity();
    preInvoice.setId(newId());
    preInvoice.setSalesbillId(String.valueOf(newId()));
    preInvoice.setAmountWithTax(new BigDecimal("-10.00"));
    preInvoice.setStatus(1);
    preInvoice.setSellerGroupId(GROUP);
    preInvoice.setRedNotificationNo(redNotificationNo);
    preInvoice.setRemark("memo");
    InvSellerPreInvoiceItemEntity item = new InvSellerPreInvoiceItemEntity();
    item.setId(newId());
    item.setPreInvoiceId(preInvoice.getId());
    item.setSellerGroupId(GROUP);
    preInvoiceDataService.savePreInvoice(Tuple.of(preInvoice, Collections.singletonList(item)));
    return preInvoice;
  }

  /**
   * Reads once, then at most 50 more times, 200 ms apart, until the value equals expected. It
   * returns the last value seen instead of failing, so the assertion that follows reports what was
   * actually stored.
   */
  private <T> T await(Supplier<T> value, T expected) throws InterruptedException {
    T seen = value.get();
    for (int i = 0; i < 50 && !Objects.equals(seen, expected); i++) {
      Thread.sleep(200);
      seen = value.get();
    }
    return seen;
  }

  /**
   * Reads the pre-invoice again on every call, so await sees writes made by the listeners.
   */
  private String redNoOf(InvSellerPreInvoiceEntity preInvoice) {
    return preInvoiceDataService.queryPreInvoiceById(preInvoice.getId(), GROUP).getRedNotificationNo();
  }

  /** The coop's red numbers: operation 2 writes a pre-invoice's number (RabbitMQ), 4 clears it (SQS); unprocessed ones stay. */
  @Test
  void preInvoiceRedNumbersFollowTheCoopSync() throws Exception {
    // Two pre-invoices start with no number; the third starts with R-OLD so that clearing it can
    // be observed.
    InvSellerPreInvoiceEntity applied = savePreInvoice("");
    InvSellerPreInvoiceEntity unprocessed = savePreInvoice("");
    InvSellerPreInvoiceEntity revoked = savePreInvoice("R-OLD");
    // Only the entry with processFlag 1 is expected to take its number; the entry with 0 keeps its
    // empty value.
    String body = json.writeValueAsString(List.of(
        Map.of("pid", applied.getId(), "processFlag", 1, "redNotificationNo", "R-NEW"),
        Map.of("pid", unprocessed.getId(), "processFlag", 0, "redNotificationNo", "R-SKIP")));

    // The operation type travels as a message header, not in the body. Here 2 on RabbitMQ writes
    // numbers and 4 on SQS clears them, both under the same queue name.
    rabbitmqService.send("ant-inte-preInvoice-redNo-sync", body, Map.of("operationType", "2"));
    SqsBroker.send("ant-inte-preInvoice-redNo-sync",
        json.writeValueAsString(List.of(Map.of("pid", revoked.getId(), "processFlag", 1))), Map.of("operationType", "4"));

    assertThat(await(() -> redNoOf(applied), "R-NEW")).isEqualTo("R-NEW");
    assertThat(await(() -> redNoOf(revoked), "")).isEmpty();
    // Checked once, after both awaits have given the messages time to be handled.
    assertThat(redNoOf(unprocessed)).isEmpty();
  }

  /** An approved, non-coop red notification of a pre-invoice writes its number into the pre-invoice and closes its apply task. */
  @Test
  void appliedRedNotificationCallbackFillsThePreInvoice() throws Exception {
    InvSellerPreInvoiceEntity preInvoice = savePreInvoice("");
    long serialNo = newId();
    // An apply task at process_status 2 whose serial number the callback names; the callback
    // should move it to 3.
    jdbcTemplate.update("insert into inv_seller_operation (id, serial_no, process_status, seller_group_id) values (?, ?, 2, ?)",
        newId(), serialNo, GROUP);
    // Map.of accepts at most ten key-value pairs, so the first ten keys go into a HashMap through
    // it, and putAll adds the last three, 13 keys in all.
    Map<String, Object> message = new HashMap<>(Map.of("id", newId(), "applyingStatus", 3, "applyStatus", 1, "invoiceOrigin", 2,
        "cooperateFlag", 0, "invoiceId", preInvoice.getId(), "sellerGroupId", String.valueOf(GROUP), "applyTaxNo", "R-CB",
        "invoiceCode", "C1", "invoiceNo", "N1"));
    message.putAll(Map.of("serialNo", String.valueOf(serialNo), "sellerTenantId", String.valueOf(GROUP), "purchaserGroupId", "0"));

    // Here the operation type sits in the body and the header map is empty, unlike the sync
    // messages.
    SqsBroker.send("phoenix-redInfo-callback", json.writeValueAsString(Map.of("operationType", 1, "messages", List.of(message))), Map.of());

    // The pre-invoice's red number is expected to come from the message's applyTaxNo.
    assertThat(await(() -> redNoOf(preInvoice), "R-CB")).isEqualTo("R-CB");
    InvSellerPreInvoiceEntity filled = preInvoiceDataService.queryPreInvoiceById(preInvoice.getId(), GROUP);
    assertThat(filled.getOriginInvoiceNo()).isEqualTo("N1");
    // The remark keeps the original "memo" and gains the red number.
    assertThat(filled.getRemark()).contains("R-CB").contains("memo");
    assertThat(await(() -> jdbcTemplate.queryForObject("select process_status from inv_seller_operation where serial_no = ?",
        Integer.class, serialNo), 3)).isEqualTo(3);
  }

  /** A red-letter operation result goes to the integration bus under its request bill number, and is logged. */
  @Test
  void redLetterOperationResultIsHandedOnAndLogged() throws Exception {
    // A prefixed random number, so this run's log row is the only one under it.
    String requestBillNo = "RB" + newId();
    String body = json.writeValueAsString(Map.of("header", Map.of("tenantCode", "T88"),
        "extAttributeMap", Map.of("requestBillNo", requestBillNo, "operationType", "1", "code", "1", "message", "ok")));

    rabbitmqService.send("phoenix-red-letter-cooperation-request", body, Map.of());

    // Waits until exactly one log row exists; its stored headers should then contain the tenant
    // code from the message header.
    assertThat(await(() -> jdbcTemplate.queryForObject("select count(*) from inv_seller_business_delivery_log where business_no = ?",
        Integer.class, requestBillNo), 1)).isEqualTo(1);
    String headers = jdbcTemplate.queryForObject("select msg_headers from inv_seller_business_delivery_log where business_no = ?",
        String.class, requestBillNo);
    assertThat(headers).contains("T88");
  }
}
