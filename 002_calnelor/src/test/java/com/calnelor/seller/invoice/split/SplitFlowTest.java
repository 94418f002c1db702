package com.calnelor.seller.invoice.split;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.SplitRule;
import com.calnelor.seller.invoice.ConfigServiceProcess;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.converters.SplitConverter;
import com.calnelor.seller.invoice.listener.rabbitmq.SplitPreInvoiceListener;
import com.calnelor.seller.invoice.models.SplitRequest;
import com.calnelor.seller.invoice.repository.dao.InvSellerSplitRequestLogDao;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;
import com.calnelor.seller.invoice.service.preinvoice.SplitCoreService;
import com.calnelor.seller.invoice.utils.ZipUtil;
import com.calnelor.standin.StandIns;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.listener.AbstractMessageListenerContainer;
import org.springframework.amqp.rabbit.listener.MessageListenerContainer;
import org.springframework.amqp.rabbit.listener.RabbitListenerEndpointRegistry;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The split flow of the started invoice service on the platform path: the split requests reach the split
 * engine that the service serves (callback mode), which answers with a transaction id and later posts the
 * result file's address to the service's split callback route; the callback listener stores the
 * pre-invoices. The service runs on a port of its own (the engine posts to it and the file store's links
 * name it); the gateway login and the bill service (told the bill and its items previewed in the batch) are the
 * stand-ins of stubs/.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
class SplitFlowTest {

  private static final long GROUP = 7502L;
  private static final int PORT = freePort();
  static final StandIns OUTSIDE = ConfigServiceProcess.STAND_INS;

  @DynamicPropertySource
  static void outside(DynamicPropertyRegistry registry) {
    String self = "http://localhost:" + PORT;
    registry.add("server.port", () -> PORT);
    registry.add("split.service.url", () -> self + "/{tenantId}/invoice/v1/pre-invoices");
    registry.add("split.callback.url", () -> self + "/ms/api/v1/invoice/split/result-callback");
    registry.add("invoice.split.login.url", () -> OUTSIDE.url() + "/api/client/login");
    ConfigServiceProcess.billServiceAtStandIns(registry);
  }

  @AfterAll
  static void release() {
    ConfigServiceProcess.releaseBillService();
  }

  @Autowired
  private TestRestTemplate rest;

  @Autowired
  private JdbcTemplate jdbc;

  @Autowired
  private OssUtil ossUtil;

  @Autowired
  private InvSellerSplitRequestLogDao splitRequestLogDao;

  @Autowired
  private SplitPreInvoiceListener splitListener;

  @Autowired
  private SplitConverter splitConverter;

  @Autowired
  private RabbitListenerEndpointRegistry listenerRegistry;

  @Autowired
  private SplitCoreService splitCoreService;

  private static int freePort() {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static long newId() {
    return ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
  }

  /** A bill item of the given quantity and unit price at 13%, as the bill service sends it. */
  private static Map<String, Object> item(long billId, int quantity, String unitPrice) {
    BigDecimal withoutTax = new BigDecimal(unitPrice).multiply(BigDecimal.valueOf(quantity)).setScale(2);
    BigDecimal tax = withoutTax.multiply(new BigDecimal("0.13")).setScale(2, BigDecimal.ROUND_HALF_UP);
    Map<String, Object> item = new HashMap<>();
    item.put("salesbillId", String.valueOf(billId));
    item.put("salesbillNo", "SB" + billId);
    item.put("salesbillItemId", String.valueOf(newId()));
    item.put("itemName", "goods");
    item.put("quantity", String.valueOf(quantity));
    item.put("unitPrice", unitPrice);
    item.put("taxRate", "0.13");
    item.put("amountWithoutTax", withoutTax.toPlainString());
    item.put("taxAmount", tax.toPlainString());
    item.put("amountWithTax", withoutTax.add(tax).toPlainString());
    item.put("goodsTaxNo", "1010101");
    return item;
  }

  private static BigDecimal sum(List<Map<String, Object>> items, String amount) {
    return items.stream().map(i -> new BigDecimal((String) i.get(amount))).reduce(BigDecimal.ZERO, BigDecimal::add);
  }

  /** A split request of the bill of these items (batch, bill, seller and buyer), under the rule (null: none). */
  private static Map<String, Object> request(long batchNo, long billId, List<Map<String, Object>> items, Map<String, Object> rule) {
    Map<String, Object> bill = new HashMap<>();
    bill.put("salesbillId", String.valueOf(billId));
    bill.put("salesbillNo", "SB" + billId);
    bill.put("salesbillType", "sale");
    bill.put("sellerGroupId", GROUP);
    bill.put("sellerName", "seller");
    bill.put("sellerTaxNo", "91310000MA1SPLIT0X");
    bill.put("sellerId", 1002L);
    bill.put("sellerTel", "021-12345678");
    bill.put("sellerAddress", "seller street 1");
    bill.put("sellerBankName", "seller bank");
    bill.put("sellerBankAccount", "6222000011112222");
    bill.put("purchaserName", "buyer");
    bill.put("purchaserTaxNo", "91310000MA1BUYER0X");
    bill.put("invoiceType", "c");
    bill.put("taxInvoiceSource", "sk");
    bill.put("amountWithoutTax", sum(items, "amountWithoutTax"));
    bill.put("taxAmount", sum(items, "taxAmount"));
    bill.put("amountWithTax", sum(items, "amountWithTax"));
    bill.put("billItems", items);
    Map<String, Object> request = new HashMap<>();
    request.put("batchNo", batchNo);
    request.put("splitType", 0);
    request.put("billInfo", bill);
    if (rule != null) {
      request.put("splitRule", rule);
    } else {
      request.put("isUsingSplitService", false);
    }
    // the bill service holds the bill, its items previewed in the batch
    Map<String, Object> held = new HashMap<>(Map.of("salesbillId", billId, "salesbillNo", "SB" + billId));
    held.put("items", items.stream().map(item -> {
      Map<String, Object> previewed = new HashMap<>(item);
      previewed.put("batchNo", batchNo);
      return previewed;
    }).collect(Collectors.toList()));
    OUTSIDE.bill.putBill(held);
    return request;
  }

  /** The seller's split rule: tax-control normal invoices of at most 1000 without tax and 8 lines each. */
  private static Map<String, Object> rule() {
    Map<String, Object> rule = new HashMap<>();
    rule.put("ruleId", 1);
    rule.put("invoiceType", "c");
    rule.put("taxInvoiceSource", "sk");
    rule.put("taxDeviceType", "2");
    rule.put("invoiceLimit", 1000);
    rule.put("priceMethod", "WITHOUT_TAX");
    rule.put("zeroTaxOption", "NOT_PROCESS");
    rule.put("saleListOption", "0");
    rule.put("invoiceItemMaxRow", 8);
    rule.put("itemSort", "0");
    rule.put("amountSplitRule", "3");
    rule.put("unitPriceAmountOps", "0");
    rule.put("discountRateLimit", 100);
    return rule;
  }

  private Map<?, ?> post(String path, Object body) {
    UserInfo user = new UserInfo();
    user.setGroupId(GROUP);
    user.setUserId(5L);
    user.setUserName("tester");
    HttpHeaders headers = new HttpHeaders();
    headers.add(UserInfoHeader.NAME, UserInfoHeader.encode(user));
    return rest.postForObject(path, new HttpEntity<>(body, headers), Map.class);
  }

  /** The split log of the batch once its result is in (1 done, 2 failed). */
  private Map<String, Object> finished(long batchNo) throws InterruptedException {
    for (int i = 0; i < 150; i++) {
      List<Map<String, Object>> logs = jdbc.queryForList("select result, remark, txid from inv_seller_split_request_log where batch_no = ? and result in (1, 2)", batchNo);
      if (!logs.isEmpty()) {
        return logs.get(0);
      }
      Thread.sleep(200);
    }
    throw new AssertionError("no split result for batch " + batchNo);
  }

  private List<Map<String, Object>> preInvoices(long batchNo) {
    return jdbc.queryForList("select amount_without_tax, tax_amount, amount_with_tax, seller_id, seller_name, seller_tax_no, purchaser_name, purchaser_tax_no"
        + " from inv_seller_pre_invoice where batch_no = ?", batchNo);
  }

  private static BigDecimal total(List<Map<String, Object>> rows, String column) {
    return rows.stream().map(r -> (BigDecimal) r.get(column)).reduce(BigDecimal.ZERO, BigDecimal::add);
  }

  /** The bill's pre-invoices: split by the rule's limit, adding up to the bill, with the bill's seller (its id too, which make-out looks the company up by) and buyer. */
  private static void assertSplit(List<Map<String, Object>> preInvoices, List<Map<String, Object>> items, int count) {
    assertThat(preInvoices).hasSize(count);
    assertThat(preInvoices).allSatisfy(p -> {
      assertThat((BigDecimal) p.get("amount_without_tax")).isLessThanOrEqualTo(new BigDecimal("1000"));
      assertThat(p).containsEntry("seller_id", 1002L).containsEntry("seller_name", "seller").containsEntry("seller_tax_no", "91310000MA1SPLIT0X")
          .containsEntry("purchaser_name", "buyer").containsEntry("purchaser_tax_no", "91310000MA1BUYER0X");
    });
    assertThat(total(preInvoices, "amount_without_tax")).isEqualByComparingTo(sum(items, "amountWithoutTax"));
    assertThat(total(preInvoices, "tax_amount")).isEqualByComparingTo(sum(items, "taxAmount"));
    assertThat(total(preInvoices, "amount_with_tax")).isEqualByComparingTo(sum(items, "amountWithTax"));
  }

  /** The split route: two bills go to the engine, whose callback gives each its pre-invoices. */
  @Test
  void twoBillsBecomePreInvoicesThroughTheEngineCallback() throws InterruptedException {
    long batchA = newId();
    long batchB = newId();
    long billA = newId();
    long billB = newId();
    List<Map<String, Object>> itemsA = List.of(item(billA, 5, "100"), item(billA, 3, "200"), item(billA, 2, "150"));
    List<Map<String, Object>> itemsB = List.of(item(billB, 10, "120"), item(billB, 1, "300"));

    Map<?, ?> answer = post("/ms/api/v1/invoice/split/pre-invoice", List.of(request(batchA, billA, itemsA, rule()), request(batchB, billB, itemsB, rule())));

    assertThat(answer.get("code")).isEqualTo(1);
    Map<String, Object> logA = finished(batchA);
    assertThat(logA).containsEntry("result", 1);
    assertThat((String) logA.get("txid")).isNotBlank();
    assertThat(finished(batchB)).containsEntry("result", 1);
    assertSplit(preInvoices(batchA), itemsA, 2);
    assertSplit(preInvoices(batchB), itemsB, 2);
  }

  /** The RabbitMQ split listener: the request it is handed (stored in the file store) goes the same way. */
  @Test
  void splitListenerSendsTheStoredRequestToTheEngine() throws InterruptedException {
    assertThat(listenerRegistry.getListenerContainers()).filteredOn(MessageListenerContainer::isRunning)
        .flatExtracting(container -> List.of(((AbstractMessageListenerContainer) container).getQueueNames()))
        .contains("phoenix.seller.async.split");
    long batchNo = newId();
    long billId = newId();
    List<Map<String, Object>> items = List.of(item(billId, 4, "300"), item(billId, 2, "250"));
    // what the split route stores and sends to the queue for a large bill (PreSplitServiceImpl.asyncSplit)
    SplitRequest request = loggedSplitRequest(batchNo, billId, items, rule(), 0);
    request.setTaxDeviceType("1");
    String key = ossUtil.uploadFileByInputStreamInternal(null, new ByteArrayInputStream(ZipUtil.compress(request)), Module.SELLER, false);

    splitListener.onMessage(MessageBuilder.withPayload(key.getBytes(StandardCharsets.UTF_8)).setHeader("taskId", request.getTaskId()).build());

    assertThat(finished(batchNo)).containsEntry("result", 1);
    assertSplit(preInvoices(batchNo), items, 2);
  }

  /** A stored request cut short: the split listener gives it up instead of inflating it for ever. */
  @Test
  void splitListenerGivesUpATruncatedStoredRequest() {
    byte[] whole = ZipUtil.compress(new SplitRequest());
    String key = ossUtil.uploadFileByInputStreamInternal(null, new ByteArrayInputStream(Arrays.copyOf(whole, whole.length / 2)), Module.SELLER, false);

    assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
        splitListener.onMessage(MessageBuilder.withPayload(key.getBytes(StandardCharsets.UTF_8)).setHeader("taskId", newId()).build()));
  }

  /** A rule the engine refuses: the split fails with the engine's message, and the bill service gets the batch back. */
  @Test
  void refusedRuleEndsWithTheEnginesMessage() throws InterruptedException {
    long batchNo = newId();
    long billId = newId();
    Map<String, Object> rule = rule();
    rule.put("saleListOption", "9");

    post("/ms/api/v1/invoice/split/pre-invoice", List.of(request(batchNo, billId, List.of(item(billId, 1, "100")), rule)));

    assertThat(finished(batchNo)).containsEntry("result", 2)
        .containsEntry("remark", "销货清单参数只能为：0-不启动销货清单,1-启动销货清单,2-强制启用销货清单");
    assertThat(preInvoices(batchNo)).isEmpty();
    // the batch goes back to the bill service after the log is marked failed
    for (int i = 0; i < 50 && !OUTSIDE.bill.cancelled(batchNo); i++) {
      Thread.sleep(200);
    }
    assertThat(OUTSIDE.bill.cancelled(batchNo)).isTrue();
  }

  /** A split request of the bill of these items under the rule, whose batch's log has this split type. */
  private SplitRequest loggedSplitRequest(long batchNo, long billId, List<Map<String, Object>> items, Map<String, Object> rule, int splitType) {
    ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    SplitRequest request = new SplitRequest();
    request.setBillInfo(mapper.convertValue(request(batchNo, billId, items, rule).get("billInfo"), BillInfo.class));
    request.getBillInfo().setBillItems(items.stream()
        .map(i -> splitConverter.convert(mapper.convertValue(i, com.calnelor.seller.invoice.client.model.BillItem.class))).collect(Collectors.toList()));
    request.setSplitRule(mapper.convertValue(rule, SplitRule.class));
    request.setBatchNo(batchNo);
    request.setTaskId(newId());
    request.setIsUsingSplitService(true);
    InvSellerSplitRequestLogEntity requestLog = new InvSellerSplitRequestLogEntity();
    requestLog.setId(request.getTaskId());
    requestLog.setTaskId(request.getTaskId());
    requestLog.setBatchNo(batchNo);
    requestLog.setResult(0);
    requestLog.setSplitType(splitType);
    requestLog.setSellerGroupId(GROUP);
    splitRequestLogDao.insertSelective(requestLog);
    return request;
  }

  private int retries(long billId) {
    return jdbc.queryForObject("select count(*) from inv_seller_pre_invoice_split_retry where retry_msg_body = ?", Integer.class, String.valueOf(billId));
  }

  /** A synchronous automatic split the engine refuses fails with the engine's message, and is not kept for a retry. */
  @Test
  void refusedSyncSplitFailsWithTheEnginesMessage() {
    long batchNo = newId();
    long billId = newId();
    Map<String, Object> rule = rule();
    rule.put("saleListOption", "9");
    SplitRequest request = loggedSplitRequest(batchNo, billId, List.of(item(billId, 1, "100")), rule, 1);

    assertThatThrownBy(() -> splitCoreService.split(request, "http://localhost:" + PORT + "/" + GROUP + "/invoice/v1/pre-invoices?appId=200&returnMode=sync&taxDeviceType=1"))
        .hasMessageContaining("销货清单参数只能为：0-不启动销货清单,1-启动销货清单,2-强制启用销货清单");
    assertThat(retries(billId)).isZero();
  }

  /** A synchronous automatic split whose engine can't be reached keeps the bill for the retry job. */
  @Test
  void unreachableSyncSplitKeepsTheBillForARetry() {
    long batchNo = newId();
    long billId = newId();
    SplitRequest request = loggedSplitRequest(batchNo, billId, List.of(item(billId, 1, "100")), rule(), 1);

    assertThatThrownBy(() -> splitCoreService.split(request, "http://localhost:" + freePort() + "/" + GROUP + "/invoice/v1/pre-invoices?appId=200&returnMode=sync"))
        .hasMessage("同步拆票服务发生异常");
    assertThat(retries(billId)).isEqualTo(1);
  }

  /** A split without the split service: the bill becomes one pre-invoice of the bill's amounts. */
  @Test
  void billWithoutSplitServiceBecomesOnePreInvoice() throws InterruptedException {
    long batchNo = newId();
    long billId = newId();
    List<Map<String, Object>> items = List.of(item(billId, 2, "100"), item(billId, 1, "50"));

    post("/ms/api/v1/invoice/split/pre-invoice", List.of(request(batchNo, billId, items, null)));

    assertThat(finished(batchNo)).containsEntry("result", 1);
    assertSplit(preInvoices(batchNo), items, 1);
  }

  /** The pre-invoice takes the receiver of its bill at the bill service. */
  @Test
  void thePreInvoiceTakesTheBillsReceiver() throws InterruptedException {
    long batchNo = newId();
    long billId = newId();
    Map<String, Object> asked = request(batchNo, billId, List.of(item(billId, 1, "100")), null);
    OUTSIDE.bill.putBill(Map.of("salesbillId", billId, "salesbillNo", "SB" + billId, "addressee", "receiver"));

    post("/ms/api/v1/invoice/split/pre-invoice", List.of(asked));

    assertThat(finished(batchNo)).containsEntry("result", 1);
    assertThat(jdbc.queryForList("select addressee from inv_seller_pre_invoice where batch_no = ?", String.class, batchNo)).containsExactly("receiver");
  }
}
