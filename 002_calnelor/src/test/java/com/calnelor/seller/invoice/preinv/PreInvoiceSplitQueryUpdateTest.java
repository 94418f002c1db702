/*
 * Exercises the pre-invoice jobs of the started invoice service: each test seeds pre-invoices,
 * items, bill links, operation logs or relation rows through the DAOs and the data service,
 * triggers an HTTP route, a queue message, a service method or a listener bean, and reads the
 * effect back. savePreInvoice and savePendingPreInvoiceOfOneItem build a pre-invoice with a single
 * item and save both together; savePreInvoice also links that item to a bill through a sales
 * detail row and a bill detail row. Ids come from newId at random, so tests do no cleanup, and
 * asUser attaches a header whose group is GROUP, the group every seeded row is saved under.
 */
package com.calnelor.seller.invoice.preinv;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.casm.model.CasmInfo;
import com.calnelor.phoenix.sqs.SqsBroker;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.client.model.PreInvoice;
import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceWithItemsResponse;
import com.calnelor.seller.invoice.client.model.SplitBillResponse;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.listener.rabbitmq.PreInvoiceIssueLogListener;
import com.calnelor.seller.invoice.listener.rabbitmq.PreInvoiceIssueMonitorListener;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreBillDetailDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreSalesDetailDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerRedMapBlueDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerSplitRequestLogDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.impl.PreInvoiceService;
import com.calnelor.xplatframework.model.Response;
import io.vavr.Tuple;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.amqp.rabbit.listener.RabbitListenerEndpointRegistry;
import org.springframework.amqp.rabbit.listener.AbstractMessageListenerContainer;
import org.springframework.amqp.rabbit.listener.MessageListenerContainer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.messaging.support.MessageBuilder;

/**
 * The bill-to-pre-invoice split, pre-invoice query and update jobs of the started invoice service on MariaDB:
 * the split result of a transaction, the bill's pre-invoices with items, the pre-invoice lock, a bill's ext fields, the red and blue
 * pre-invoice relations, the split callback queue, and the issue monitor queue.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class PreInvoiceSplitQueryUpdateTest {

  /**
   * Seller group written on every seeded row and put in the user header, so the routes and the
   * by-id lookups see the same rows.
   */
  private static final long GROUP = 7L;

  @Autowired
  private TestRestTemplate rest;

  @LocalServerPort
  private int port;

  @Autowired
  private PreInvoiceDataService preInvoiceDataService;

  @Autowired
  private InvSellerOperationDao operationDao;

  @Autowired
  private InvSellerPreSalesDetailDao salesDetailDao;

  @Autowired
  private InvSellerSplitRequestLogDao splitRequestLogDao;

  @Autowired
  private PreInvoiceService preInvoiceService;

  @Autowired
  private InvSellerPreBillDetailDao billDetailDao;

  @Autowired
  private InvSellerBusinessLogDao businessLogDao;

  @Autowired
  private InvSellerRedMapBlueDao redMapBlueDao;

  @Autowired
  private RabbitListenerEndpointRegistry listenerRegistry;

  @Autowired
  private PreInvoiceIssueMonitorListener issueMonitorListener;

  @Autowired
  private PreInvoiceIssueLogListener issueLogListener;

  @Autowired
  private JdbcTemplate jdbc;

  private static long newId() {
    // A random long in [2^40, 2^50), about 1.1e15 values, so reruns without cleanup make a clash
    // unlikely, though not impossible.
    return ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
  }

  private static HttpEntity<Object> asUser(Object body) {
    HttpHeaders headers = new HttpHeaders();
    // The group comes from GROUP, so requests act as a user of the group the rows were saved
    // under.
    String user = "{\"groupId\":" + GROUP + ",\"userId\":7002,\"userName\":\"tester\"}";
    headers.set("x-phoenix-userinfo", Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
    return new HttpEntity<>(body, headers);
  }

  /**
   * billId is the bill the pre-invoice comes from, and batchNo may be null; the bill item id on
   * both detail rows is billId + 1, which the query test expects back as the item's bill item id.
   */
  private InvSellerPreInvoiceEntity savePreInvoice(long billId, Long batchNo, int status) {
    InvSellerPreInvoiceEntity preInvoice = new InvSellerPreInvoiceEntity();
    preInvoice.setId(newId());
    preInvoice.setSalesbillId(String.valueOf(billId));
    preInvoice.setBatchNo(batchNo);
    preInvoice.setAmountWithTax(new BigDecimal("113.00"));
    preInvoice.setAmountWithoutTax(new BigDecimal("100.00"));
    preInvoice.setStatus(status);
    preInvoice.setSellerGroupId(GROUP);
    preInvoice.setSellerTaxNo("91310000MA1FL0TEST");
    preInvoice.setPurchaserName("buyer");
    InvSellerPreInvoiceItemEntity item = new InvSellerPreInvoiceItemEntity();
    item.setId(newId());
    item.setPreInvoiceId(preInvoice.getId());
    item.setSellerGroupId(GROUP);
    item.setCargoName("cargo");
    // The pre-invoice and its one item are saved as one tuple by the data service, which the later
    // by-id lookups read.
    preInvoiceDataService.savePreInvoice(Tuple.of(preInvoice, Collections.singletonList(item)));
    InvSellerPreSalesDetailEntity salesDetail = new InvSellerPreSalesDetailEntity();
    salesDetail.setId(newId());
    salesDetail.setPreInvoiceId(preInvoice.getId());
    salesDetail.setPreInvoiceItemId(item.getId());
    salesDetail.setSalesbillId(billId);
    salesDetail.setSalesbillItemId(billId + 1);
    salesDetail.setSellerGroupId(GROUP);
    // The same pre-invoice item to bill item link is written to the sales detail table here and to
    // the bill detail table below; neither row sets a batch.
    salesDetailDao.insertSelective(salesDetail);
    InvSellerPreBillDetailEntity billDetail = new InvSellerPreBillDetailEntity();
    billDetail.setId(newId());
    billDetail.setPreInvoiceId(preInvoice.getId());
    billDetail.setPreInvoiceItemId(item.getId());
    billDetail.setSalesbillId(billId);
    billDetail.setSalesbillItemId(billId + 1);
    billDetail.setSellerGroupId(GROUP);
    billDetailDao.insertSelective(billDetail);
    return preInvoice;
  }

  /** A pending pre-invoice of 113 with one item of 100 at 13%. */
  private InvSellerPreInvoiceEntity savePendingPreInvoiceOfOneItem() {
    // Unlike savePreInvoice, no bill, batch or detail rows are written, only the pre-invoice and
    // its item.
    InvSellerPreInvoiceEntity preInvoice = new InvSellerPreInvoiceEntity();
    preInvoice.setId(newId());
    preInvoice.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
    preInvoice.setSellerGroupId(GROUP);
    preInvoice.setAmountWithTax(new BigDecimal("113"));
    preInvoice.setTaxAmount(new BigDecimal("13"));
    InvSellerPreInvoiceItemEntity item = new InvSellerPreInvoiceItemEntity();
    item.setId(newId());
    item.setPreInvoiceId(preInvoice.getId());
    item.setSellerGroupId(GROUP);
    item.setCargoName("cargo");
    // The rate is stored as text "0.13" while the amounts keep 100 + 13 = 113; the detail test
    // expects this rate shown as "13%".
    item.setTaxRate("0.13");
    item.setTaxAmount(new BigDecimal("13"));
    item.setUnitPrice(new BigDecimal("100"));
    item.setAmountWithoutTax(new BigDecimal("100"));
    item.setAmountWithTax(new BigDecimal("113"));
    item.setDeduction(BigDecimal.ZERO);
    preInvoiceDataService.savePreInvoice(Tuple.of(preInvoice, Collections.singletonList(item)));
    return preInvoice;
  }

  /**
   * One row per bill split within the transaction txId; businessId is the batch whose pre-invoices
   * a finished split yields. The tests use status 3 for a finished split, 4 for a failed one with
   * its remark, and 2 for one still running.
   */
  private void saveOperation(long txId, long businessId, int status, String remark) {
    InvSellerOperationEntity operation = new InvSellerOperationEntity();
    operation.setTxId(txId);
    operation.setSerialNo(newId());
    operation.setBusinessId(businessId);
    operation.setProcessStatus(status);
    operation.setProcessRemark(remark);
    operation.setSellerGroupId(GROUP);
    operationDao.insertSelective(operation);
  }

  private SplitBillResponse splitBill(long txId) {
    // Plain GET with no user header; the split answer is looked up by txId alone.
    return rest.getForObject("/ms/api/v1/invoice/billToPreInvoice/getSplitBill?txId=" + txId, SplitBillResponse.class);
  }

  /** Bill to pre-invoice: a finished split gives the pre-invoices of each split bill, and the failed bills' remarks. */
  @Test
  void splitBillGivesThePreInvoicesOfEachFinishedBill() {
    long txId = newId();
    long batchNo = newId();
    long billId = newId();
    // The status 3 row carries batchNo, tying it to the pre-invoice saved with that batch; the
    // status 4 row's remark must come back under fail.
    saveOperation(txId, batchNo, 3, null);
    saveOperation(txId, newId(), 4, "拆票规则不满足");
    // Saved with status -1, and the split answer is still expected to list it.
    savePreInvoice(billId, batchNo, -1);

    SplitBillResponse response = splitBill(txId);

    assertThat(response.getDone()).isTrue();
    PreInvoice preInvoice = response.getSuccess().get(0).getPreInvoices().get(0);
    assertThat(preInvoice.getPreInvoiceDetails()).hasSize(1);
    assertThat(preInvoice.getPreInvoiceDetails().get(0).getBillId()).isEqualTo(billId);
    // extracting reads the remark of each fail entry; containsExactly allows the one failed remark
    // and nothing more.
    assertThat(response.getFail()).extracting("remark").containsExactly("拆票规则不满足");
  }

  /** Pre-invoice query and update: the bill's pending pre-invoices come with their items; a lock marks the chosen ones. */
  @Test
  void billPreInvoicesAreQueriedAndLocked() {
    long billId = newId();
    InvSellerPreInvoiceEntity preInvoice = savePreInvoice(billId, newId(), PreInvoiceStatusEnum.PENDING_INVOICE.getValue());

    // The body is a bare list of bill ids, and the pending pre-invoice saved for billId is
    // expected to be the only one found.
    SellerPreInvoiceWithItemsResponse found = rest.postForObject("/ms/api/v1/invoice/preInvoice/queryPreInvoiceWithItems",
        asUser(Collections.singletonList(billId)), SellerPreInvoiceWithItemsResponse.class);
    assertThat(found.getCode()).isEqualTo(Response.OK);
    assertThat(found.getResult().getPreInvoices()).hasSize(1);
    PreInvoiceMainInfo main = found.getResult().getPreInvoices().get(0);
    assertThat(main.getId()).isEqualTo(preInvoice.getId());
    assertThat(main.getSalesBillIds()).containsExactly(billId);
    // The item's bill item id comes from the detail rows savePreInvoice wrote with billId + 1.
    assertThat(main.getPreInvoiceDetails().get(0).getSalesBillItemIds()).containsExactly(billId + 1);

    Map<String, Object> lock = new HashMap<>();
    // With isAllSelect 0, the includes list names the one pre-invoice to lock.
    lock.put("isAllSelect", 0);
    lock.put("includes", Collections.singletonList(preInvoice.getId()));
    // This route has no /ms prefix, unlike the other routes called here.
    Response locked = rest.postForObject("/api/v1/invoice/preInvoice/lockPreInvoice", asUser(lock), Response.class);
    assertThat(locked.getCode()).isEqualTo(Response.OK);
    assertThat(preInvoiceDataService.queryPreInvoiceById(preInvoice.getId(), GROUP).getLockFlag()).isEqualTo(1);
  }

  /** Abandon by bill: the pre-invoices of the bill's batch are abandoned, but one already issued keeps its state. */
  @Test
  void abandoningABillsBatchLeavesItsIssuedPreInvoice() {
    long billId = newId();
    long batchNo = newId();
    InvSellerPreInvoiceEntity pending = savePreInvoice(billId, batchNo, PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
    // The issued pre-invoice shares the batch but belongs to another bill, so only the batch ties
    // it to this request.
    InvSellerPreInvoiceEntity issued = savePreInvoice(newId(), batchNo, PreInvoiceStatusEnum.INVOICED.getValue());
    // savePreInvoice writes no batch on bill detail rows; this gives the bill's own row the batch
    // shared by both pre-invoices.
    jdbc.update("update inv_seller_pre_bill_detail set batch_no = ? where salesbill_id = ?", batchNo, billId);

    Map<String, Object> request = new HashMap<>();
    request.put("salesbillIds", Collections.singletonList(billId));
    request.put("isConfirm", 0);
    Response answer = rest.postForObject("/ms/api/v1/preInvoice/abandonOrDelPreInvoice", asUser(request), Response.class);

    assertThat(answer.getCode()).isEqualTo(Response.OK);
    assertThat(preInvoiceDataService.queryPreInvoiceById(pending.getId(), GROUP).getStatus()).isEqualTo(PreInvoiceStatusEnum.ABANDONED.getValue());
    assertThat(preInvoiceDataService.queryPreInvoiceById(issued.getId(), GROUP).getStatus()).isEqualTo(PreInvoiceStatusEnum.INVOICED.getValue());
  }

  /** Ext field back-fill: the ext field sent for a bill is written on its issued pre-invoice and on that pre-invoice's invoice. */
  @Test
  void theExtFieldsOfABillReachItsIssuedPreInvoiceAndInvoice() {
    long billId = newId();
    InvSellerPreInvoiceEntity preInvoice = savePreInvoice(billId, newId(), PreInvoiceStatusEnum.INVOICED.getValue());
    long invoiceId = newId();
    // An invoice tied to the pre-invoice by pre_invoice_id, so the ext field can be checked on
    // both tables.
    jdbc.update("insert into inv_seller_invoice (id, seller_group_id, pre_invoice_id, status) values (?, ?, ?, 1)", invoiceId, GROUP, preInvoice.getId());

    // The update model's id is the bill id, not the pre-invoice id; the route must go from the
    // bill to its issued pre-invoice and on to that pre-invoice's invoice.
    Response answer = rest.postForObject("/ms/api/v1/preInvoice/openApiUpdateInvoiceExtFields",
        asUser(Map.of("invoiceUpdateModels", List.of(Map.of("id", billId, "ext3", "x")))), Response.class);

    assertThat(answer.getMessage()).isEqualTo("更新成功");
    assertThat(preInvoiceDataService.queryPreInvoiceById(preInvoice.getId(), GROUP).getExt3()).isEqualTo("x");
    assertThat(jdbc.queryForObject("select ext3 from inv_seller_invoice where id = ?", String.class, invoiceId)).isEqualTo("x");
  }

  /** Pre-invoice detail and history: the rate and tax are shown as text on the pre-invoice and its item; its log rows come back. */
  @Test
  void aPreInvoicesDetailShowsItsRateAndItsHistory() {
    InvSellerPreInvoiceEntity preInvoice = savePendingPreInvoiceOfOneItem();
    InvSellerBusinessLogEntity log = new InvSellerBusinessLogEntity();
    log.setId(newId());
    log.setBusinessId(preInvoice.getId());
    log.setBusinessType((byte) 1);
    log.setSellerGroupId(GROUP);
    log.setOperationDesc("拆票生成预制发票");
    businessLogDao.insertSelective(log);

    Map<?, ?> detail = rest.postForObject("/ms/api/v1/preInvoice/queryPreInvoiceDetail",
        asUser(Collections.singletonMap("preInvoiceId", preInvoice.getId())), Map.class);
    // logList is a GET keyed by a query parameter; exchange lets the user header go along, and
    // asUser(null) gives an entity with headers and no body.
    Map<?, ?> logs = rest.exchange("/ms/api/v1/preInvoice/logList?preInvoiceId=" + preInvoice.getId(), HttpMethod.GET, asUser(null), Map.class).getBody();

    assertThat(detail.get("code")).isEqualTo(1);
    Map<?, ?> main = (Map<?, ?>) detail.get("result");
    // Rate "0.13" is shown as "13%", and tax 13 as "13.00" with two decimals.
    assertThat(main.get("taxRateStr")).isEqualTo("13%");
    assertThat(main.get("taxAmountStr")).isEqualTo("13.00");
    assertThat(((Map<?, ?>) ((List<?>) main.get("preInvoiceDetails")).get(0)).get("taxRateStr")).isEqualTo("13%");
    assertThat(((Map<?, ?>) ((List<?>) logs.get("result")).get(0)).get("operationDesc")).isEqualTo("拆票生成预制发票");
  }

  /** Amount adjustment: adjusting an item's amount is logged in its pre-invoice's history. */
  @Test
  void anItemsAmountAdjustmentIsInItsPreInvoicesHistory() {
    InvSellerPreInvoiceEntity preInvoice = savePendingPreInvoiceOfOneItem();
    // savePendingPreInvoiceOfOneItem sets no batch and no item quantity; both are written directly
    // before the adjustment.
    jdbc.update("update inv_seller_pre_invoice set batch_no = ? where id = ?", newId(), preInvoice.getId());
    jdbc.update("update inv_seller_pre_invoice_item set quantity = 1 where pre_invoice_id = ?", preInvoice.getId());
    // The helper returns only the pre-invoice, so the item id is read back from the database.
    long itemId = jdbc.queryForObject("select id from inv_seller_pre_invoice_item where pre_invoice_id = ?", Long.class, preInvoice.getId());

    Response adjusted = rest.postForObject("/ms/api/v1/preInvoice/ajustTolerance", asUser(Map.of("preInvoiceItemId", itemId, "amount", 1)), Response.class);
    Map<?, ?> logs = rest.exchange("/ms/api/v1/preInvoice/logList?preInvoiceId=" + preInvoice.getId(), HttpMethod.GET, asUser(null), Map.class).getBody();

    assertThat(adjusted.getCode()).isEqualTo(Response.OK);
    // containsExactly(5) needs the adjustment to leave exactly one log row for this pre-invoice,
    // of operation type 5.
    assertThat((List<Map<String, Object>>) logs.get("result")).extracting(row -> row.get("operationType")).containsExactly(5);
  }

  /** Pre-invoice preview: a pre-invoice with no remark and no sales-list flag is previewed. */
  @Test
  void aPreInvoiceWithoutRemarkIsPreviewed() {
    InvSellerPreInvoiceEntity preInvoice = savePendingPreInvoiceOfOneItem();

    Map<?, ?> preview = rest.postForObject("/ms/api/v1/preInvoice/preInvoice/previewInvoice",
        asUser(Collections.singletonMap("preInvoiceId", preInvoice.getId())), Map.class);

    assertThat(preview.get("code")).isEqualTo(1);
    // The pre-invoice was saved without a remark, and the preview keeps it null.
    assertThat(((Map<?, ?>) preview.get("result")).get("remark")).isNull();
  }

  /** Pre-invoice relations: a red pre-invoice is answered with the blue ones it was made from. */
  @Test
  void aRedPreInvoiceIsAnsweredWithItsBluePreInvoices() {
    InvSellerRedMapBlueEntity relation = new InvSellerRedMapBlueEntity();
    relation.setId(newId());
    // All three pre-invoice ids are random and have no rows of their own; the answer is expected
    // to come from this relation row alone.
    relation.setRedPreId(newId());
    relation.setBluePreId(newId());
    relation.setOriginBluePreId(newId());
    relation.setSellerGroupId(GROUP);
    redMapBlueDao.insertSelective(relation);

    Map<?, ?> answer = rest.postForObject("/ms/api/v1/preInvoice/redandinvalid/relation",
        asUser(Collections.singletonMap("redPreIds", Collections.singletonList(relation.getRedPreId()))), Map.class);

    assertThat(answer.get("code")).isEqualTo(Response.OK);
    // The result map's toString is compared, so the key order redPreId, bluePreId, originBluePreId
    // is part of the expectation.
    assertThat(answer.get("result").toString()).isEqualTo("[{redPreId=" + relation.getRedPreId() + ", bluePreId=" + relation.getBluePreId()
        + ", originBluePreId=" + relation.getOriginBluePreId() + "}]");
  }

  /** Split callback: a split result that cannot be fetched marks the transaction's split request failed. */
  @Test
  void splitCallbackMarksAnUnfetchableResultFailed() throws InterruptedException {
    InvSellerSplitRequestLogEntity requestLog = new InvSellerSplitRequestLogEntity();
    requestLog.setId(newId());
    // txid is the row's own id as text, so the callback can name it.
    requestLog.setTxid(String.valueOf(requestLog.getId()));
    requestLog.setBatchNo(newId());
    // Result starts at 0; the callback is expected to set 2 together with a remark.
    requestLog.setResult(0);
    requestLog.setSellerGroupId(GROUP);
    splitRequestLogDao.insertSelective(requestLog);

    Map<String, Object> callback = new HashMap<>();
    callback.put("txId", requestLog.getTxid());
    // A file path on the running test server's own port, from which the test expects no split
    // result to be fetched.
    callback.put("ossUrl", "http://localhost:" + port + "/oss/files/split/none/" + requestLog.getTxid() + ".json");
    // The callback is handled asynchronously, off the test thread, so the result is polled below
    // rather than checked at once.
    SqsBroker.send("phoenix-invoice-split-callback", JSON.toJSONString(callback), new HashMap<>());

    InvSellerSplitRequestLogEntity after = requestLog;
    // Polls at most 50 times, 200 ms apart, about 10 s; the first check uses the in-memory entity,
    // whose result is still 0.
    for (int i = 0; i < 50 && !Integer.valueOf(2).equals(after.getResult()); i++) {
      Thread.sleep(200);
      after = splitRequestLogDao.selectByPrimaryKey(requestLog.getId());
    }
    assertThat(after.getResult()).isEqualTo(2);
    assertThat(after.getRemark()).isEqualTo("拆票异步回调下载拆票结果失败");
  }

  /**
   * Issue log and monitor: the listeners of the two queues run; a monitor point is reported with the group name it
   * came with, or with an empty one when no lookup finds it, and an analytics event takes the sender's group name.
   * The messages are handed to the registered listener beans (other programs on the shared broker also consume
   * these queues).
   */
  @Test
  void issueLogAndMonitorPointsAreReportedWithAGroupName(CapturedOutput output) {
    // Both queues must have a running container before the listener beans are called directly with
    // built messages.
    assertThat(listenerRegistry.getListenerContainers()).filteredOn(MessageListenerContainer::isRunning)
        .flatExtracting(container -> Arrays.asList(((AbstractMessageListenerContainer) container).getQueueNames()))
        .contains("pre.invoice.issue.log.monitor.queue", "pre.invoice.issue.log.queue");
    // Unique event names make each pattern match only lines printed by this test.
    String named = "preinv-named-" + newId();
    String unnamed = "preinv-unnamed-" + newId();

    // The first message carries groupName G1 in traceData; the second has only a seller tax
    // number, and the reported groupName is expected to be empty.
    issueMonitorListener.logMonitorMsg(MessageBuilder.withPayload(("{\"eventType\":\"" + named
        + "\",\"tenantId\":\"x\",\"traceData\":{\"groupName\":\"G1\"}}").getBytes(StandardCharsets.UTF_8)).build());
    issueMonitorListener.logMonitorMsg(MessageBuilder.withPayload(("{\"eventType\":\"" + unnamed
        + "\",\"tenantId\":\"x\",\"traceData\":{\"sellerTaxNo\":\"T1\"}}").getBytes(StandardCharsets.UTF_8)).build());

    // [^\n]* keeps each match within the one output line that starts with "monitor {".
    assertThat(output.getOut()).containsPattern("monitor \\{[^\\n]*\"eventType\":\"" + named + "\"[^\\n]*\"groupName\":\"G1\"");
    assertThat(output.getOut()).containsPattern("monitor \\{[^\\n]*\"eventType\":\"" + unnamed + "\"[^\\n]*\"groupName\":\"\"");

    String event = "preinv-event-" + newId();
    issueLogListener.logSensorsAnalyticsEventLogMsg(MessageBuilder.withPayload(("{\"distinctId\":\"7002\",\"eventName\":\"" + event
        + "\",\"properties\":{\"sellerGroupId\":\"x\"}}").getBytes(StandardCharsets.UTF_8)).setHeader("userInfo", "{\"groupName\":\"G2\"}").build());
    assertThat(output.getOut()).containsPattern("eventLog \\{[^\\n]*\"eventName\":\"" + event + "\"[^\\n]*\"groupName\":\"G2\"");
  }

  /**
   * Rules the jobs rest on: a split still in progress is reported not done; a supplier change without a tenant,
   * or with nothing to change, updates no pre-invoice.
   */
  @Test
  void unfinishedSplitIsNotDoneAndIncompleteSupplierChangesAreRefused() {
    long txId = newId();
    // One bill finished (3) and one still at 2, so the transaction is not done and no success list
    // is given.
    saveOperation(txId, newId(), 3, null);
    saveOperation(txId, newId(), 2, null);
    SplitBillResponse pending = splitBill(txId);
    assertThat(pending.getDone()).isFalse();
    assertThat(pending.getSuccess()).isNull();

    CasmInfo casmInfo = new CasmInfo();
    casmInfo.setCas_type(1);
    casmInfo.setIdentifier_no("C001");
    // A cas type and identifier but no group is refused for want of a tenant.
    assertThat(preInvoiceService.updateCasmInfoBatch(casmInfo).getMessage()).isEqualTo("需要租户信息");
    casmInfo.setGroupId(GROUP);
    // With the group set, the same request is refused because it has nothing to change.
    assertThat(preInvoiceService.updateCasmInfoBatch(casmInfo).getMessage()).isEqualTo("没有要更改的信息，无需修改");
  }
}
