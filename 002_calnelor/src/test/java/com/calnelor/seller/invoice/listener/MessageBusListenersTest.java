/*
 * Boots the application and drives its message entry points end to end. A test seeds an invoice
 * row with random ids, then publishes a print result through the message-bus client or a
 * voucher-ready event through the SQS broker. It then re-reads the invoice by id and seller group
 * until the expected field is filled or about 20 seconds pass. One test calls the print listener
 * directly to read its acknowledgement result. The last test publishes a bill-invoice relation and
 * polls with SQL for the stored relation's bill number. Random ids and seller groups keep each
 * run's rows apart from earlier ones.
 */
package com.calnelor.seller.invoice.listener;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.janus.message.sdk.MBClient;
import com.calnelor.janus.message.sdk.RequestMessage;
import com.calnelor.janus.message.sdk.request.PubRequest;
import com.calnelor.phoenix.sqs.SqsBroker;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.listener.pubsub.handler.CooperationBillAndInvoiceRelHander;
import com.calnelor.seller.invoice.listener.pubsub.handler.QdInvoicePrintHandler;
import com.calnelor.seller.invoice.listener.sqs.taxware.PrintInvoiceListenerKt;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The tax device's all-electric results reach the service on the message bus (polled by the
 * dispatcher) and as global message events; both are handed on, tagged QD, to the service's own
 * SQS queues, whose listeners store them on the invoice. A bill-invoice relation of the
 * reconciliation cooperation takes the same way and stores the invoice with its bill relation.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MessageBusListenersTest {

  @Autowired
  private MBClient client;

  @Autowired
  private InvSellerInvoiceDao invSellerInvoiceDao;

  @Autowired
  private SellerInvoiceDataService sellerInvoiceDataService;

  @Autowired
  private JdbcTemplate jdbc;

  /**
   * Injected so that onMessage can be called synchronously, without going through a queue.
   */
  @Autowired
  private PrintInvoiceListenerKt printInvoiceListener;

  /**
   * Inserts a minimal invoice with status 1. The id is a random positive long and the seller group
   * is below 2^40. The invoice number is "Q" followed by the id's last eight digits, so id
   * 1234567890123 gives "Q67890123". The messages below identify the invoice by this number and by
   * the code passed in.
   */
  private InvSellerInvoiceEntity invoice(String invoiceCode) {
    InvSellerInvoiceEntity entity = new InvSellerInvoiceEntity();
    entity.setId(ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE));
    entity.setSellerGroupId(ThreadLocalRandom.current().nextLong(1, 1L << 40));
    entity.setStatus(1);
    entity.setInvoiceNo("Q" + entity.getId() % 100000000);
    entity.setInvoiceCode(invoiceCode);
    invSellerInvoiceDao.insertSelective(entity);
    return entity;
  }

  /**
   * Polls up to 40 times, 500 ms apart, re-reading the invoice by id and seller group each time.
   * It returns the first non-empty value and returns null on timeout, so the caller's equality
   * check then fails.
   */
  private String storedWithin20s(InvSellerInvoiceEntity entity, Function<InvSellerInvoiceEntity, String> field) throws InterruptedException {
    for (int i = 0; i < 40; i++) {
      String value = field.apply(sellerInvoiceDataService.queryInvoiceById(entity.getId(), entity.getSellerGroupId()));
      if (value != null && !value.isEmpty()) {
        return value;
      }
      Thread.sleep(500);
    }
    return null;
  }

  @Test
  void aPrintResultPublishedOnTheBusMarksTheInvoicePrinted() throws Exception {
    InvSellerInvoiceEntity invoice = invoice("C1");
    RequestMessage message = new RequestMessage();
    // paperInvoiceCode "C1" and the seeded invoice number let the print result be matched to this
    // invoice.
    message.setContent("{\"code\":\"1\",\"message\":\"ok\",\"result\":{\"paperInvoiceNo\":\"" + invoice.getInvoiceNo()
        + "\",\"paperInvoiceCode\":\"C1\",\"taskId\":\"51\"}}");
    Map<String, String> properties = new HashMap<>();
    properties.put("businessNo", "print-1");
    // The tenant id carries the invoice's seller group, the same key that the polling read uses.
    properties.put("tenantId", String.valueOf(invoice.getSellerGroupId()));
    message.setProperties(properties);
    client.pub(new PubRequest(QdInvoicePrintHandler.PUB_CODE, message));

    // Passes only once the result has gone from the bus through the handler and the SQS listener
    // into the invoice's print status.
    assertThat(storedWithin20s(invoice, InvSellerInvoiceEntity::getPrintStatus)).isEqualTo("1");
  }

  /** A print result that can't be stored (here: of an invoice not held yet) stays unacknowledged, so its queue brings it again. */
  @Test
  void aPrintResultThatCannotBeStoredIsNotAcknowledged() {
    // The invoice number and code match no seeded row. The direct call returns the listener's
    // acknowledgement decision, and false here means the message isn't acknowledged.
    assertThat(printInvoiceListener.onMessage("print-2", Map.of(), "{\"printResultList\":[{\"invoiceNo\":\"Q-NONE\","
        + "\"invoiceCode\":\"C-NONE\",\"processFlag\":\"1\",\"processRemark\":\"ok\"}]}")).isFalse();
  }

  @Test
  void aVoucherReadyEventStoresTheInvoiceFiles() throws Exception {
    // The code is left empty because the voucher event below identifies the invoice by its number
    // alone.
    InvSellerInvoiceEntity invoice = invoice("");
    Map<String, String> headers = new HashMap<>();
    headers.put("businessNo", "voucher-1");
    headers.put("tenantId", String.valueOf(invoice.getSellerGroupId()));
    // Sent straight onto the SQS queue with business number and tenant headers, not through the
    // bus client.
    SqsBroker.send("all_electric_voucher_ready_result", "{\"result\":{\"invoiceNo\":\"" + invoice.getInvoiceNo()
        + "\",\"voucher\":{\"pdfUrl\":\"http://localhost/1.pdf\"}}}", headers);

    assertThat(storedWithin20s(invoice, InvSellerInvoiceEntity::getPdfPath)).isEqualTo("http://localhost/1.pdf");
  }

  @Test
  void aBillInvoiceRelationPublishedOnTheBusStoresTheInvoiceAndItsRelation() throws Exception {
    // Bill and invoice ids in the payload are fixed, so only this fresh seller group ties the
    // queried rows to this run.
    long group = ThreadLocalRandom.current().nextLong(1, 1L << 40);
    RequestMessage message = new RequestMessage();
    // The payload links bill 71 and its item 72 to invoice 74 and its item 73. The invoice number
    // R74 is what the query below looks for.
    message.setContent("{\"billMain\":{\"billId\":71,\"billNo\":\"B71\"},\"billItemList\":[{\"id\":72,\"invoiceItemList\":"
        + "[{\"invoiceId\":74,\"invoiceItemId\":73}]}],\"invoiceList\":[{\"invoiceMain\":{\"id\":74,\"invoiceType\":\"s\","
        + "\"invoiceNo\":\"R74\",\"invoiceCode\":\"RC\",\"dateIssued\":1700000000000,\"reverseTime\":0,\"createTime\":0,\"updateTime\":0},\"invoiceItemList\":[{\"id\":73}]}]}");
    // Map.of gives an immutable map, so it is copied into a mutable HashMap before being set.
    message.setProperties(new HashMap<>(Map.of("source", "MIDDLE", "sellerTenantId", String.valueOf(group), "billId", "71", "matchStatus", "4")));
    client.pub(new PubRequest(CooperationBillAndInvoiceRelHander.PUB_CODE, message));

    String sql = "select r.salesbill_no from inv_seller_invoice i join inv_seller_invoice_bill_relations r on r.invoice_id = i.id"
        + " where i.seller_group_id = ? and i.invoice_no = 'R74'";
    // Up to 40 queries, 500 ms apart, stopping as soon as a row appears; the assertion then
    // queries once more.
    for (int i = 0; i < 40 && jdbc.queryForList(sql, String.class, group).isEmpty(); i++) {
      Thread.sleep(500);
    }
    // Exactly one relation row must exist for this invoice, and it must carry bill number B71.
    assertThat(jdbc.queryForList(sql, String.class, group)).containsExactly("B71");
  }
}
