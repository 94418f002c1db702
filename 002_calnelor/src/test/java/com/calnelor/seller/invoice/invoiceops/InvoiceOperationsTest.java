/*
 * Drives the started invoice service end to end the way its clients and sibling services do: it
 * seeds invoice, item, log, operation and back-fill rows through the DAOs, then calls the HTTP
 * routes with TestRestTemplate or feeds the SQS and RabbitMQ listeners, and finally reads the rows
 * back to check what changed. Every seeded row and every request header carries the seller group
 * GROUP, and ids come from newId, so tests sharing one database do not see each other's rows.
 * Listener results arrive asynchronously, so those tests poll with await before asserting. The
 * bill and logistics properties point at the ConfigServiceProcess.STAND_INS server for the whole
 * class and are released after the last test.
 */
package com.calnelor.seller.invoice.invoiceops;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.phoenix.sqs.SqsBroker;
import com.calnelor.seller.enums.AuditTypeEnum;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.enums.RequestLogStatus;
import com.calnelor.seller.invoice.ConfigServiceProcess;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.constant.enums.BackFillRelationStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceBackFillRelationDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreBillDetailDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerVerifyOperationDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerVerifyOperationEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.redisson.api.RedissonClient;
import org.springframework.amqp.core.AnonymousQueue;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The invoice query, update, abandon, red-flush, audit and verification jobs of the started invoice service:
 * its routes called as a client calls them, its RabbitMQ and SQS listeners fed as the other services feed them,
 * on MariaDB, with the bill service's stand-in of stubs/.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class InvoiceOperationsTest {

  /**
   * Seller group written on every seeded row and sent in the user header of post, so group-scoped
   * queries and updates in the service find the seeded rows.
   */
  private static final long GROUP = 4242L;

  /** The bill service, the logistics gateway, its login and the invoice data service are the stand-ins of stubs/. */
  @DynamicPropertySource
  static void billService(DynamicPropertyRegistry registry) {
    // Method references and lambdas are suppliers, so the URL is read only when Spring resolves
    // the property, after the STAND_INS server is up.
    registry.add("user-center.url", ConfigServiceProcess.STAND_INS::url);
    registry.add("phoenix.logistics.track.queryUrl", () -> ConfigServiceProcess.STAND_INS.url() + "/logistics");
    registry.add("altraman.data.source.url", () -> ConfigServiceProcess.STAND_INS.url() + "/");
    // the logistics trace logs in at the gateway for its token
    registry.add("invoice.makeout.login.url", () -> ConfigServiceProcess.STAND_INS.url() + "/api/client/login");
    // Registers the bill service's properties through ConfigServiceProcess, and this must happen
    // before the application context starts. releaseBillService after all tests undoes it.
    ConfigServiceProcess.billServiceAtStandIns(registry);
  }

  @AfterAll
  static void release() {
    // Runs once after every test in the class, pairing with billServiceAtStandIns in the property
    // source.
    ConfigServiceProcess.releaseBillService();
  }

  /**
   * Bound to the random port the application started on, so the relative paths used by post
   * resolve against this instance.
   */
  @Autowired
  private TestRestTemplate rest;

  /**
   * Used both to publish into the service's RabbitMQ listeners and, through RabbitAdmin, to
   * declare a private queue for the notices the service publishes.
   */
  @Autowired
  private RabbitTemplate rabbitTemplate;

  @Autowired
  private InvSellerInvoiceDao invoiceDao;

  @Autowired
  private InvSellerOperationDao operationDao;

  @Autowired
  private InvSellerVerifyOperationDao verifyOperationDao;

  @Autowired
  private InvSellerInvoiceBackFillRelationDao backFillRelationDao;

  @Autowired
  private InvSellerPreBillDetailDao preBillDetailDao;

  @Autowired
  private InvSellerInvoiceItemDao invoiceItemDao;

  @Autowired
  private InvSellerBusinessLogDao businessLogDao;

  /**
   * Used only to check that the reverse lock, keyed as "reverseInvoice:" plus the invoice id, is
   * released after a refused reverse.
   */
  @Autowired
  private RedissonClient redissonClient;

  /**
   * Draws ids from the range 2^40 up to 2^50, which fits in a long and makes clashes between runs
   * on a shared database unlikely. Invoice numbers, codes and bill ids are all derived from these
   * ids.
   */
  private static long newId() {
    return ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
  }

  /**
   * Builds a normal, unlocked invoice with defaults, lets the caller override any of its fields,
   * then inserts it. The override must run before insertSelective so that the changed fields are
   * stored. The returned entity is the in-memory copy as inserted, so read the stored row again
   * through reload.
   */
  private InvSellerInvoiceEntity invoice(Consumer<InvSellerInvoiceEntity> fields) {
    InvSellerInvoiceEntity entity = new InvSellerInvoiceEntity();
    entity.setId(newId());
    entity.setSellerGroupId(GROUP);
    entity.setStatus(InvoiceStatus.NORMAL.value());
    entity.setLockFlag(InvoiceLockFlag.UNLOCK.value());
    // The number is the id's last eight digits. For id 1099511627776 it becomes 11627776, and the
    // code becomes "3100627776". It can have fewer than eight digits when the remainder is small.
    entity.setInvoiceNo(String.valueOf(entity.getId() % 100000000));
    entity.setInvoiceCode("3100" + entity.getId() % 1000000);
    entity.setInvoiceType("c");
    entity.setInvoiceFrom("0");
    entity.setInvoiceOrigin("0");
    entity.setSalesbillId("0");
    entity.setPreInvoiceId(0L);
    entity.setBatchNo(0L);
    // The caller's changes come after the defaults, so any default here can be replaced per test.
    fields.accept(entity);
    invoiceDao.insertSelective(entity);
    return entity;
  }

  /**
   * Re-reads the row by primary key, because the entity the test holds does not reflect what the
   * service wrote.
   */
  private InvSellerInvoiceEntity reload(InvSellerInvoiceEntity entity) {
    return invoiceDao.selectByPrimaryKey(entity.getId());
  }

  /**
   * Posts with a user header for group GROUP and user 5, named "tester", encoded by
   * UserInfoHeader. It returns the JSON body as a Map, whose "code", "message" and "result"
   * entries the tests assert on.
   */
  private Map<?, ?> post(String path, Object body) {
    UserInfo user = new UserInfo();
    user.setGroupId(GROUP);
    user.setUserId(5L);
    user.setUserName("tester");
    HttpHeaders headers = new HttpHeaders();
    headers.add(UserInfoHeader.NAME, UserInfoHeader.encode(user));
    return rest.postForObject(path, new HttpEntity<>(body, headers), Map.class);
  }

  /**
   * Polls the supplier every 200 ms until the predicate holds, for at most 100 retries, which is
   * about 20 seconds. It returns the last value even when the predicate never held, so the
   * assertions that follow show the real state instead of a timeout.
   */
  private static <T> T await(Supplier<T> value, Predicate<T> done) throws InterruptedException {
    T current = value.get();
    for (int i = 0; i < 100 && !done.test(current); i++) {
      Thread.sleep(200);
      current = value.get();
    }
    return current;
  }

  /**
   * Query: an invoice is looked up by its number within the seller group and returned with its details, its items
   * (rate and tax shown as text; the items also when the request leaves the flag out) and its history.
   */
  @Test
  void queryFindsTheInvoiceByItsNumber() {
    // An invoice with no sale-list file and redFlag 0, so the query treats it as a plain blue
    // invoice.
    InvSellerInvoiceEntity invoice = invoice(i -> {
      i.setSaleListFileFlag((byte) 0);
      i.setRedFlag(0);
      i.setAmountWithTax(new BigDecimal("113.00"));
    });
    // One item priced so that 2 × 50 = 100 before tax, 13 tax and 113 with tax, with no deduction.
    // The test expects the query to render rate 0.13 as "13%" and tax 13 as "13.00".
    InvSellerInvoiceItemEntity item = new InvSellerInvoiceItemEntity();
    item.setId(newId());
    item.setInvoiceId(invoice.getId());
    item.setSellerGroupId(GROUP);
    item.setCargoName("goods");
    item.setQuantity(new BigDecimal("2"));
    item.setUnitPrice(new BigDecimal("50"));
    item.setTaxRate(new BigDecimal("0.13"));
    item.setAmountWithoutTax(new BigDecimal("100"));
    item.setTaxAmount(new BigDecimal("13"));
    item.setAmountWithTax(new BigDecimal("113"));
    item.setDeduction(BigDecimal.ZERO);
    invoiceItemDao.insertSelective(item);
    // A business log row keyed by the invoice id, which the query is expected to return as the
    // first entry of operationLogList.
    InvSellerBusinessLogEntity log = new InvSellerBusinessLogEntity();
    log.setId(newId());
    log.setBusinessId(invoice.getId());
    log.setBusinessType((byte) 2);
    log.setSellerGroupId(GROUP);
    log.setOperationDesc("开具发票");
    log.setOperationUserName("tester");
    businessLogDao.insertSelective(log);

    // queryItem is set here. The second call at the end leaves it out, and the test expects the
    // single item to be returned either way.
    Map<?, ?> answer = post("/ms/api/v1/invoice/invoice/queryInvoiceByCondition",
        Map.of("invoiceNo", invoice.getInvoiceNo(), "sellerGroupId", GROUP, "queryItem", true));

    assertThat(answer.get("code")).isEqualTo(1);
    Map<?, ?> details = (Map<?, ?>) answer.get("result");
    // invoiceInfo is checked only through its string form, so the assertion holds as long as the
    // code appears anywhere in it.
    assertThat(details.get("invoiceInfo").toString()).contains(invoice.getInvoiceCode());
    Map<?, ?> shown = (Map<?, ?>) ((List<?>) details.get("invoiceItemList")).get(0);
    assertThat(shown.get("taxRateStr")).isEqualTo("13%");
    assertThat(shown.get("taxAmountStr")).isEqualTo("13.00");
    Map<?, ?> history = (Map<?, ?>) ((List<?>) details.get("operationLogList")).get(0);
    assertThat(history.get("operationDesc")).isEqualTo("开具发票");
    assertThat(history.get("operationUserName")).isEqualTo("tester");
    Map<?, ?> byDefault = post("/ms/api/v1/invoice/invoice/queryInvoiceByCondition", Map.of("invoiceNo", invoice.getInvoiceNo(), "sellerGroupId", GROUP));
    assertThat((List<?>) ((Map<?, ?>) byDefault.get("result")).get("invoiceItemList")).hasSize(1);
  }

  /** Update: the batch update writes the given fields on the listed invoices only. */
  @Test
  void batchUpdateWritesTheFieldsOfTheListedInvoices() {
    InvSellerInvoiceEntity listed = invoice(i -> { });
    // A second invoice that is not listed, which proves the update touches only the ids in
    // invoiceIdList.
    InvSellerInvoiceEntity other = invoice(i -> { });

    Map<?, ?> answer = post("/ms/api/v1/invoice/invoice/action/batch/update",
        Map.of("invoiceIdList", List.of(listed.getId()), "fields", Map.of("remark", "updated")));

    assertThat(answer.get("code")).isEqualTo(1);
    assertThat(reload(listed).getRemark()).isEqualTo("updated");
    assertThat(reload(other).getRemark()).isNull();
  }

  /** Insert: the batch insert stores the invoices as given, an agency's tax number with its letters too. */
  @Test
  void batchInsertStoresTheInvoicesAsGiven() {
    // A fresh eight-digit-or-shorter number, so the later lookup by number finds only this
    // inserted invoice.
    String invoiceNo = String.valueOf(newId() % 100000000);
    Map<String, Object> info = Map.of("invoiceNo", invoiceNo, "invoiceCode", "3100", "invoiceType", "c", "preInvoiceId", 0, "salesbillId", "0",
        "redFlag", 0, "amountWithTax", 113, "saleListFileFlag", 0,
        "agencyTaxNo", "91310000MA1AGENT0X");

    Map<?, ?> answer = post("/ms/api/v1/invoice/invoice/action/batch-insert",
        Map.of("sellerGroupId", GROUP, "invoiceList", List.of(Map.of("invoiceInfo", info, "invoiceItemList", List.of()))));

    assertThat(answer.get("code")).isEqualTo(1);
    // Reads the invoice back through the query route instead of the DAO, so the tax number is
    // checked as the service stores and serves it, with its letters intact.
    Map<?, ?> found = post("/ms/api/v1/invoice/invoice/queryInvoiceByCondition", Map.of("invoiceNo", invoiceNo, "sellerGroupId", GROUP));
    assertThat(((Map<?, ?>) ((Map<?, ?>) found.get("result")).get("invoiceInfo")).get("agencyTaxNo")).isEqualTo("91310000MA1AGENT0X");
  }

  /** Bill match: two drawn invoices matched to a bill are both written and counted; an invoice's bills are then the bill service's bill. */
  @Test
  void invoicesMatchedToABillAreCountedAndShowTheBill() {
    long billId = newId();
    // Stores the bill on the STAND_INS server under billId, so that showInvoiceBills can fetch it
    // from there.
    ConfigServiceProcess.STAND_INS.bill.putBill(Map.of("salesbillId", billId, "salesbillNo", "SB" + billId));
    // Both invoices have origin "1", which this file calls drawn invoices, and both are matched in
    // one request.
    List<InvSellerInvoiceEntity> invoices = List.of(invoice(i -> i.setInvoiceOrigin("1")), invoice(i -> i.setInvoiceOrigin("1")));

    // matchStatus "1" asks for a match. The response message is expected to report two updated
    // invoices, and both rows are expected to carry the bill number afterwards.
    Map<?, ?> matched = post("/ms/api/v1/invoice/invoice/updateInvoiceSales", Map.of("invoiceIds", List.of(invoices.get(0).getId(),
        invoices.get(1).getId()), "matchStatus", "1", "salesbillId", String.valueOf(billId), "salesbillNo", "SB" + billId, "systemOrig", "T"));
    Map<?, ?> bills = post("/ms/api/v1/invoice/invoice/showInvoiceBills", Map.of("invoiceId", invoices.get(0).getId()));

    assertThat(matched.get("message")).isEqualTo("共更新2张发票");
    assertThat(invoices).allSatisfy(invoice -> assertThat(reload(invoice).getSalesbillNo()).isEqualTo("SB" + billId));
    assertThat(bills.get("code")).isEqualTo(1);
    // The result is checked through its string form, where a Map entry appears as "key=value".
    assertThat(bills.get("result").toString()).contains("salesbillId=" + billId);
  }

  /** Bill match: a cancel that is refused because an invoice has no pre-invoice of a match leaves the invoice on its bill. */
  @Test
  void aRefusedCancelOfAMatchLeavesTheInvoiceOnItsBill() {
    // The invoice keeps the default preInvoiceId 0, so it has no pre-invoice for the cancel to act
    // on, and the cancel is expected to fail.
    InvSellerInvoiceEntity invoice = invoice(i -> i.setSalesbillNo("SB1"));

    // matchStatus "0" asks to cancel the match.
    Map<?, ?> refused = post("/ms/api/v1/invoice/invoice/updateInvoiceSales", Map.of("invoiceIds", List.of(invoice.getId()), "matchStatus", "0"));

    assertThat(refused.get("message")).isEqualTo("取消匹配更新预制发票与单据关系发生错误.");
    assertThat(reload(invoice).getSalesbillNo()).isEqualTo("SB1");
  }

  /** Bill details: the items of a bill, as the bill service holds them. */
  @Test
  void theBillDetailsAreTheItemsOfTheBill() {
    long billId = newId();
    // A bill with two items, so queryBillDetails is expected to report total 2.
    ConfigServiceProcess.STAND_INS.bill.putBill(Map.of("salesbillId", billId, "items", List.of(Map.of("salesbillItemId", billId + 1, "itemName", "a"),
        Map.of("salesbillItemId", billId + 2, "itemName", "b"))));

    Map<?, ?> details = post("/ms/api/v1/invoice/invoice/queryBillDetails", Map.of("billId", billId));

    assertThat(details.get("code")).isEqualTo(1);
    assertThat(((Map<?, ?>) details.get("result")).get("total")).isEqualTo(2);
  }

  /** Logistics: a paper invoice pushed to logistics has the trace of its goods. */
  @Test
  void aPushedInvoiceHasALogisticsTrace() {
    // A paper invoice of type "s". The push and the trace both identify it only by number and
    // code.
    InvSellerInvoiceEntity invoice = invoice(i -> {
      i.setInvoiceType("s");
      i.setSysOrgId(GROUP + 1);
      i.setSaleListFileFlag((byte) 0);
    });
    Map<?, ?> pushed = post("/ms/api/v1/invoiceLogistics/pushInvoiceData",
        Map.of("invoiceNo", invoice.getInvoiceNo(), "invoiceCode", invoice.getInvoiceCode(), "fileType", 2, "sender", 1));

    Map<?, ?> traced = post("/ms/api/v1/invoice/invoice/logistics/track",
        Map.of("invoiceNo", invoice.getInvoiceNo(), "invoiceCode", invoice.getInvoiceCode(), "invoiceType", "s", "sellerGroupId", GROUP));

    // Uses the service's message as the assertion description, so a failed push shows its reason.
    assertThat(pushed.get("code")).as(String.valueOf(pushed.get("message"))).isEqualTo(1);
    assertThat((List<?>) traced.get("result")).hasSize(1);
  }

  /** Invoice data: the invoice that insertInvoice writes to the invoice data service (and then deletes there) is found by its id, marked deleted. */
  @Test
  void anInvoiceWrittenToTheInvoiceDataServiceIsFoundByItsId() {
    // insertInvoice takes no body. Its result carries the new invoiceId, which the second call
    // then looks up.
    Map<?, ?> inserted = (Map<?, ?>) post("/ms/api/v1/preInvoice/insertInvoice", null).get("result");
    List<?> found = (List<?>) post("/ms/api/v1/preInvoice/queryInvoiceFromUltramanById?id=" + inserted.get("invoiceId"), null).get("result");

    // The inserted record is not deleted yet, while the one found afterwards is, because
    // insertInvoice deletes it again at the data service.
    assertThat(inserted.get("deleteFlag")).isEqualTo("false");
    assertThat(found).hasSize(1);
    assertThat(((Map<?, ?>) found.get(0)).get("deleteFlag")).isEqualTo("true");
  }

  /** Abandon: the tax device's void result marks the invoice abandoned and closes the operation the client polls. */
  @Test
  void aVoidResultAbandonsTheInvoice() throws InterruptedException {
    // The invoice starts locked, as it would be while its void request is out at the tax device.
    InvSellerInvoiceEntity invoice = invoice(i -> i.setLockFlag(InvoiceLockFlag.LOCK.value()));
    // The void result below is matched to this operation through its serialNo.
    InvSellerOperationEntity operation = abandonOperation(invoice);

    // A result with head code 1, meaning success, carrying the invoice's number, code and the
    // operation's serial number.
    SqsBroker.send("phoenix-standard-invoiceInvalid-result", "{\"head\":{\"code\":1,\"message\":\"ok\"},\"invoiceNo\":\""
        + invoice.getInvoiceNo() + "\",\"invoiceCode\":\"" + invoice.getInvoiceCode() + "\",\"serialNo\":\""
        + operation.getSerialNo() + "\",\"invalidDate\":\"20261217\"}", Map.of());

    // The listener runs asynchronously, so the test waits until the status turns to abandoned
    // before checking the lock and the operation.
    InvSellerInvoiceEntity after = await(() -> reload(invoice), i -> InvoiceStatus.ABANDON.value().equals(i.getStatus()));
    assertThat(after.getStatus()).isEqualTo(InvoiceStatus.ABANDON.value());
    assertThat(after.getLockFlag()).isEqualTo(InvoiceLockFlag.UNLOCK.value());
    assertThat(operationDao.selectByPrimaryKey(operation.getId()).getProcessStatus()).isEqualTo(RequestLogStatus.PROCESS_SUCCESS.getValue());
    // The client polls by the operation's txId, passed as the taskId.
    Map<?, ?> polled = post("/api/v1/invoice/invoice/pollingAbandonInvoiceResult", Map.of("taskId", String.valueOf(operation.getTxId())));
    assertThat(polled.get("result").toString()).contains("isDone=1").contains("successCount=1").contains("failedCount=0");
  }

  /** Abandon: the bill notice of a voided blue invoice names the blue abandon (1) in its operationType header. */
  @Test
  void theAbandonNoticeNamesItsOperation() {
    // The queue is declared and bound before the void result is sent. Otherwise the notice could
    // be published before anyone listens and be lost.
    AnonymousQueue queue = new AnonymousQueue();
    RabbitAdmin admin = new RabbitAdmin(rabbitTemplate);
    admin.declareQueue(queue);
    admin.declareBinding(BindingBuilder.bind(queue).to(new TopicExchange("sellerInvoice.abandonInvoiceReleaseBillNotify")).with("bill.abandon.invoice"));
    // invoiceColor "1" marks the blue invoice, whose notice is expected to carry operationType 1.
    InvSellerInvoiceEntity invoice = invoice(i -> { i.setLockFlag(InvoiceLockFlag.LOCK.value()); i.setInvoiceColor("1"); });
    InvSellerOperationEntity operation = abandonOperation(invoice);

    SqsBroker.send("phoenix-standard-invoiceInvalid-result", "{\"head\":{\"code\":1,\"message\":\"ok\"},\"invoiceNo\":\""
        + invoice.getInvoiceNo() + "\",\"invoiceCode\":\"" + invoice.getInvoiceCode() + "\",\"serialNo\":\""
        + operation.getSerialNo() + "\",\"invalidDate\":\"20261217\"}", Map.of());

    Message notice;
    // Skips notices for other invoices that other tests may trigger, until one whose body mentions
    // this invoice's id arrives. receive returns null after 20000 ms without a message, which ends
    // the loop.
    do {
      notice = rabbitTemplate.receive(queue.getName(), 20000);
    } while (notice != null && !new String(notice.getBody(), StandardCharsets.UTF_8).contains(String.valueOf(invoice.getId())));
    assertThat(notice.getMessageProperties().getHeaders()).containsEntry("operationType", 1);
  }

  /**
   * Abandon rules: a refused void unlocks the invoice and leaves it normal; back-filled invoices can't be voided,
   * nor all-electric ones through the open route.
   */
  @Test
  void aRefusedVoidUnlocksTheInvoiceAndTheAbandonRulesRefuse() throws InterruptedException {
    InvSellerInvoiceEntity invoice = invoice(i -> i.setLockFlag(InvoiceLockFlag.LOCK.value()));
    InvSellerOperationEntity operation = abandonOperation(invoice);
    // Head code 0 is a refused void. The test then expects the invoice to be unlocked and to stay
    // normal instead of being abandoned.
    SqsBroker.send("phoenix-standard-invoiceInvalid-result", "{\"head\":{\"code\":0,\"message\":\"device offline\"},\"invoiceNo\":\""
        + invoice.getInvoiceNo() + "\",\"invoiceCode\":\"" + invoice.getInvoiceCode() + "\",\"serialNo\":\""
        + operation.getSerialNo() + "\"}", Map.of());

    // Waits on the lock flag, because that is the field the refused result changes.
    InvSellerInvoiceEntity after = await(() -> reload(invoice), i -> InvoiceLockFlag.UNLOCK.value().equals(i.getLockFlag()));
    assertThat(after.getLockFlag()).isEqualTo(InvoiceLockFlag.UNLOCK.value());
    assertThat(after.getStatus()).isEqualTo(InvoiceStatus.NORMAL.value());

    // Origin "2" marks a back-filled invoice. The send-abandon-request route is expected to refuse
    // it with code 0.
    InvSellerInvoiceEntity manual = invoice(i -> i.setInvoiceOrigin("2"));
    Map<?, ?> refused = post("/ms/api/v1/invoice/abandon/send-abandon-request",
        Map.of("invoiceIds", List.of(manual.getId()), "releaseType", 3));
    assertThat(refused.get("code")).isEqualTo(0);
    assertThat(refused.get("message")).isEqualTo("手工回填票暂不支持作废操作");

    // Tax invoice source "qd" marks the all-electric kind, which the open abandon route is
    // expected to refuse.
    InvSellerInvoiceEntity allElectric = invoice(i -> i.setTaxInvoiceSource("qd"));
    Map<?, ?> openRefused = post("/ms/api/v1/invoice/open/invoiceOperation/abandon",
        Map.of("invoiceNo", allElectric.getInvoiceNo(), "invoiceCode", allElectric.getInvoiceCode()));
    assertThat(openRefused.get("code")).isEqualTo(0);
    assertThat(openRefused.get("message").toString()).contains("全电票类型票种暂不支持作废操作");
  }

  /** Abandon rules: a blue invoice that a red invoice already flushed is refused, and stays normal and unlocked. */
  @Test
  void aRedFlushedInvoiceIsNotAbandoned() {
    // The blue invoice is marked as a normal, not red, invoice.
    InvSellerInvoiceEntity blue = invoice(i -> i.setRedFlag(InvoiceHCFlag.NORMAL.value()));
    // A second invoice whose origin number and code point at the blue one, so the blue one counts
    // as already red-flushed.
    invoice(i -> {
      i.setOriginInvoiceNo(blue.getInvoiceNo());
      i.setOriginInvoiceCode(blue.getInvoiceCode());
    });

    Map<?, ?> refused = post("/ms/api/v1/invoice/invoice/abandonInvoice", Map.of("invoiceIds", List.of(blue.getId()), "releaseType", 3));

    // Only requires a code other than 1, plus the message, without assuming which failure code the
    // route uses.
    assertThat(refused.get("code")).isNotEqualTo(1);
    assertThat(refused.get("message").toString()).contains("发票已被红冲，不能作废");
    assertThat(reload(blue).getStatus()).isEqualTo(InvoiceStatus.NORMAL.value());
    assertThat(reload(blue).getLockFlag()).isEqualTo(InvoiceLockFlag.UNLOCK.value());
  }

  /** Abandon polling: a task with one refused and one passed invoice answers both, on the app and the open route. */
  @Test
  void pollingAnAbandonTaskAnswersItsRefusedAndPassedInvoices() {
    InvSellerInvoiceEntity refused = invoice(i -> { });
    InvSellerInvoiceEntity passed = invoice(i -> { });
    // One shared transaction id groups both operations into a single task for the poll.
    long txId = newId();
    for (InvSellerInvoiceEntity invoice : List.of(refused, passed)) {
      InvSellerOperationEntity operation = abandonOperation(invoice);
      // Replaces the random txId that abandonOperation set, so both rows belong to the same task.
      operation.setTxId(txId);
      operation.setProcessStatus((invoice == refused ? RequestLogStatus.PROCESS_FAIL : RequestLogStatus.PROCESS_SUCCESS).getValue());
      operation.setProcessRemark(invoice == refused ? "device offline" : "ok");
      // The poll reports invoices from businessData, so each operation names its own invoice's
      // number and code.
      operation.setBusinessData("{\"invoiceNo\":\"" + invoice.getInvoiceNo() + "\",\"invoiceCode\":\"" + invoice.getInvoiceCode() + "\"}");
      operationDao.updateByPrimaryKeySelective(operation);
    }

    Map<?, ?> polled = post("/api/v1/invoice/invoice/pollingAbandonInvoiceResult", Map.of("taskId", String.valueOf(txId)));
    // One failed and one successful operation, so the task is done with one success and one
    // failure, and it reports the failed one's reason and number.
    assertThat(polled.get("result").toString()).contains("isDone=1", "successCount=1", "failedCount=1",
        "reason=device offline", "invoiceNo=" + refused.getInvoiceNo());

    // The open route is a GET, so exchange is used with a header that carries only the group.
    HttpHeaders headers = new HttpHeaders();
    UserInfo user = new UserInfo();
    user.setGroupId(GROUP);
    headers.add(UserInfoHeader.NAME, UserInfoHeader.encode(user));
    Map<?, ?> open = rest.exchange("/ms/api/v1/invoice/open/invoiceOperation/query-abandon-result/" + txId, HttpMethod.GET,
        new HttpEntity<>(headers), Map.class).getBody();
    // The open answer lists each passed invoice as "code-number" and keys each refused invoice's
    // reasons by "code-number".
    assertThat(open.get("result").toString()).contains("taskFlag=true",
        "successResult=[" + passed.getInvoiceCode() + "-" + passed.getInvoiceNo() + "]",
        refused.getInvoiceCode() + "-" + refused.getInvoiceNo() + "=[");
  }

  /**
   * Inserts an abandon operation for the invoice, still processing, with fresh id, serialNo and
   * txId, and an empty JSON business data. Callers that need a shared task or a final status
   * update the returned row.
   */
  private InvSellerOperationEntity abandonOperation(InvSellerInvoiceEntity invoice) {
    InvSellerOperationEntity operation = new InvSellerOperationEntity();
    operation.setId(newId());
    operation.setSerialNo(newId());
    operation.setTxId(newId());
    operation.setBusinessId(invoice.getId());
    operation.setSellerGroupId(GROUP);
    operation.setOperationType(2);
    operation.setReleaseType(3);
    operation.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
    operation.setOperationName("tester");
    operation.setBusinessData("{}");
    operationDao.insertSelective(operation);
    return operation;
  }

  /** Withdrawal and open lock: a pending invoice is withdrawn with code ok; the open route locks a normal invoice with code ok, and the api unlock route unlocks it with code ok, naming it. */
  @Test
  void aPendingInvoiceIsWithdrawnAndTheOpenRouteLocks() {
    // A pending invoice whose seller tax number must match the one in the withdraw request.
    InvSellerInvoiceEntity pending = invoice(i -> {
      i.setStatus(InvoiceStatus.PENDING.value());
      i.setSellerTaxNo("91310000WITHDRAW");
    });
    Map<?, ?> withdrawn = post("/ms/api/v1/invoice/cancel-red-or-abandon", Map.of("invoiceCode", pending.getInvoiceCode(),
        "invoiceNo", pending.getInvoiceNo(), "invoiceType", "c", "sellerTaxNo", "91310000WITHDRAW"));
    assertThat(withdrawn.get("code")).isEqualTo(1);
    assertThat(withdrawn.get("message")).isEqualTo("撤回成功");
    // A successful withdrawal returns the invoice to normal.
    assertThat(reload(pending).getStatus()).isEqualTo(InvoiceStatus.NORMAL.value());

    InvSellerInvoiceEntity normal = invoice(i -> { });
    Map<?, ?> locked = post("/ms/api/v1/invoice/open/invoiceOperation/lockInvoices", Map.of("lockFlag", InvoiceLockFlag.LOCK_ABANDON.value(),
        "invoices", List.of(Map.of("invoiceCode", normal.getInvoiceCode(), "invoiceNo", normal.getInvoiceNo()))));
    // This open route answers its code as the string "1", unlike the integer 1 of the other
    // routes.
    assertThat(locked.get("code")).isEqualTo("1");
    assertThat(reload(normal).getLockFlag()).isEqualTo(InvoiceLockFlag.LOCK_ABANDON.value());

    // The api unlock is expected to accept the abandon lock set just before and to list the
    // unlocked invoice in successInvoiceInfos.
    Map<?, ?> unlocked = post("/ms/api/v1/invoice/invoice/unLockInvoicesByApi", Map.of("lockInvoiceCheckInfos",
        List.of(Map.of("invoiceCode", normal.getInvoiceCode(), "invoiceNo", normal.getInvoiceNo()))));
    assertThat(unlocked.get("code")).isEqualTo(1);
    assertThat(((Map<?, ?>) unlocked.get("result")).get("successInvoiceInfos"))
        .isEqualTo(List.of(Map.of("invoiceCode", normal.getInvoiceCode(), "invoiceNo", normal.getInvoiceNo())));
    assertThat(reload(normal).getLockFlag()).isEqualTo(InvoiceLockFlag.UNLOCK.value());
  }

  /** Api unlock: a batch with an invoice that holds a red-flush lock, not an api lock, is refused, and that lock stays. */
  @Test
  void theApiUnlockRefusesABatchWithAnInvoiceNotApiLocked() {
    // Two invoices with different locks. The batch holds one invoice the api may unlock and one it
    // may not.
    InvSellerInvoiceEntity apiLocked = invoice(i -> i.setLockFlag(InvoiceLockFlag.LOCK_ABANDON.value()));
    InvSellerInvoiceEntity redLocked = invoice(i -> i.setLockFlag(InvoiceLockFlag.RED_LOCK.value()));

    Map<?, ?> refused = post("/ms/api/v1/invoice/invoice/unLockInvoicesByApi", Map.of("lockInvoiceCheckInfos", List.of(
        Map.of("invoiceCode", apiLocked.getInvoiceCode(), "invoiceNo", apiLocked.getInvoiceNo()),
        Map.of("invoiceCode", redLocked.getInvoiceCode(), "invoiceNo", redLocked.getInvoiceNo()))));

    assertThat(refused.get("message")).isEqualTo("包含异常状态或者不需要解锁的发票！");
    // The refusal applies to the whole batch, and the red-flush lock stays unchanged.
    assertThat(reload(redLocked).getLockFlag()).isEqualTo(InvoiceLockFlag.RED_LOCK.value());
  }

  /** Void application: a hand-delivered invoice's application without its receiver is refused; with one, it is stored and answers ok. */
  @Test
  void aVoidApplicationNeedsItsReceiverAndIsThenSubmitted() {
    InvSellerInvoiceEntity invoice = invoice(i -> { });
    // A mutable copy, because Map.of is immutable and the second submission adds the receiver
    // fields with putAll.
    Map<String, Object> application = new HashMap<>(Map.of("sellerInvoiceId", invoice.getId(), "sendType", 11, "backReason", 3, "voidApplyType", 2));

    Map<?, ?> refused = post("/ms/api/v1/invoice/invoice/submitVoidApplyBill", application);
    // The same application now names a receiver and a phone. The test expects it to be accepted
    // and the invoice to become pending.
    application.putAll(Map.of("replaceUser", "courier", "replaceUserTel", "13800000000"));
    Map<?, ?> submitted = post("/ms/api/v1/invoice/invoice/submitVoidApplyBill", application);

    assertThat(refused.get("code")).isEqualTo(0);
    assertThat(refused.get("message")).isEqualTo("寄送方式为代送，则代收人信息必须填写!");
    assertThat(submitted.get("code")).isEqualTo(1);
    assertThat(reload(invoice).getStatus()).isEqualTo(InvoiceStatus.PENDING.value());
  }

  /** Void application: a send date not written as yyyyMMdd is refused, and the invoice stays as it was. */
  @Test
  void aVoidApplicationWithASendDateInAnotherFormatIsRefused() {
    InvSellerInvoiceEntity invoice = invoice(i -> { });
    // Every field is valid except the send time, which is written with slashes instead of as
    // yyyyMMdd.
    Map<String, Object> application = new HashMap<>(Map.of("sellerInvoiceId", invoice.getId(), "sendType", 11, "backReason", 3,
        "voidApplyType", 2, "replaceUser", "courier", "replaceUserTel", "13800000000", "sendTime", "2024/03/05"));

    Map<?, ?> refused = post("/ms/api/v1/invoice/invoice/submitVoidApplyBill", application);

    assertThat(refused.get("code")).isEqualTo(0);
    assertThat(refused.get("message")).isEqualTo("发件时间格式不正确!");
    // The refusal must not change the invoice.
    assertThat(reload(invoice).getStatus()).isEqualTo(InvoiceStatus.NORMAL.value());
  }

  /** ERP abandon rule: an invoice drawn in an earlier month may not be abandoned, and stays normal. */
  @Test
  void anErpAbandonOfAnInvoiceOfAnEarlierMonthIsRefused() {
    // Going back a whole year puts the draw date in an earlier month on any day the test runs.
    java.util.Calendar lastYear = java.util.Calendar.getInstance();
    lastYear.add(java.util.Calendar.YEAR, -1);
    InvSellerInvoiceEntity invoice = invoice(i -> {
      i.setSellerTaxNo("91310000MA1ERP0001");
      i.setPaperDrawDate(lastYear.getTime());
    });

    // requestFrom 1 and operationType 4 are the request's own values. The test asserts only the
    // refusal message and that the invoice stays normal.
    Map<?, ?> answer = post("/ms/api/v1/invoice/red-or-abandon", Map.of("invoiceCode", invoice.getInvoiceCode(),
        "invoiceNo", invoice.getInvoiceNo(), "invoiceType", "c", "sellerTaxNo", "91310000MA1ERP0001", "requestFrom", 1, "operationType", 4));

    assertThat(answer.get("message")).isEqualTo("红票仅支持作废");
    assertThat(reload(invoice).getStatus()).isEqualTo(InvoiceStatus.NORMAL.value());
  }

  /** Red flush rule: a drawn invoice matched to no bill may only be red-flushed without releasing. */
  @Test
  void aDrawnUnmatchedInvoiceIsRedFlushedOnlyWithoutRelease() {
    // A drawn invoice that keeps the default salesbillId "0", so it is matched to no bill.
    InvSellerInvoiceEntity drawn = invoice(i -> i.setInvoiceOrigin("1"));

    Map<?, ?> answer = post("/ms/api/v1/invoice/invoice/redFlushInvoice",
        Map.of("invoiceIds", List.of(drawn.getId()), "releaseType", 2));

    assertThat(answer.get("code")).isEqualTo(0);
    assertThat(answer.get("message")).isEqualTo("抽取发票未匹配业务单时只能选择不释放");
  }

  /** Reverse: a reverse its checks refuse is recorded as failed and leaves the invoice's reverse lock free for the next try. */
  @Test
  void aRefusedReverseReleasesTheInvoicesLock() {
    InvSellerInvoiceEntity drawn = invoice(i -> i.setInvoiceOrigin("1"));

    // The response is not checked. The stored operation and the lock state carry the result.
    post("/ms/api/v1/invoice/invoice/batchReverse", Map.of("reverseInvoiceList", List.of(Map.of("id", drawn.getId())), "releaseType", 2));

    InvSellerOperationExample example = new InvSellerOperationExample();
    example.createCriteria().andBusinessIdEqualTo(drawn.getId());
    // Exactly one operation is expected for the invoice, and its remark is the refusal reason.
    assertThat(operationDao.selectByExample(example)).extracting(InvSellerOperationEntity::getProcessRemark)
        .containsExactly("抽取发票未匹配业务单时只能选择不释放");
    // A lock left held here would block the next reverse of the same invoice.
    assertThat(redissonClient.getLock("reverseInvoice:" + drawn.getId()).isLocked()).isFalse();
  }

  /**
   * Open red flush: each blue invoice's red bill is uploaded to the bill service (the stand-in of stubs/), which then
   * counts it as the invoice's red bill, so a second red flush of that invoice is refused; an unknown invoice is refused.
   */
  @Test
  void anOpenRedFlushUploadsOneRedBillPerBlueInvoice() {
    // Two fresh blue invoices, each red-flushed once and expected to succeed.
    List<InvSellerInvoiceEntity> blue = List.of(drawnBlueInvoice(), drawnBlueInvoice());
    for (InvSellerInvoiceEntity invoice : blue) {
      Map<?, ?> flushed = post("/ms/api/v1/invoice/open/invoiceOperation/redflush",
          Map.of("invoiceNo", invoice.getInvoiceNo(), "invoiceCode", invoice.getInvoiceCode(), "salesbillType", "T"));
      assertThat(flushed.get("message")).isEqualTo("生成成功");
    }
    // A second red flush of the first invoice, which now has a red bill, is expected to be
    // refused.
    Map<?, ?> again = post("/ms/api/v1/invoice/open/invoiceOperation/redflush",
        Map.of("invoiceNo", blue.get(0).getInvoiceNo(), "invoiceCode", blue.get(0).getInvoiceCode(), "salesbillType", "T"));
    assertThat(again.get("message").toString()).contains("该蓝票已存在对应的红字业务单");
    // A number and code that no seeded invoice has.
    Map<?, ?> unknown = post("/ms/api/v1/invoice/open/invoiceOperation/redflush", Map.of("invoiceNo", "00000000", "invoiceCode", "0000000000"));
    assertThat(unknown.get("message").toString()).contains("对应的发票号码代码,在平台未找到");
  }

  /**
   * Inserts a drawn blue invoice dated now, with one item whose amounts equal the invoice's (100 +
   * 13 = 113) and whose discounts are zero, so its red bill has content.
   */
  private InvSellerInvoiceEntity drawnBlueInvoice() {
    InvSellerInvoiceEntity invoice = invoice(i -> {
      i.setInvoiceOrigin("1");
      i.setRedFlag(0);
      i.setPaperDrawDate(new java.util.Date());
      i.setAmountWithoutTax(new BigDecimal("100"));
      i.setTaxAmount(new BigDecimal("13"));
      i.setAmountWithTax(new BigDecimal("113"));
    });
    InvSellerInvoiceItemEntity item = new InvSellerInvoiceItemEntity();
    item.setId(newId());
    item.setInvoiceId(invoice.getId());
    item.setSellerGroupId(GROUP);
    item.setCargoName("goods");
    item.setQuantity(BigDecimal.ONE);
    item.setAmountWithoutTax(new BigDecimal("100"));
    item.setTaxAmount(new BigDecimal("13"));
    item.setAmountWithTax(new BigDecimal("113"));
    item.setDiscountWithoutTax(BigDecimal.ZERO);
    item.setDiscountTax(BigDecimal.ZERO);
    item.setDiscountWithTax(BigDecimal.ZERO);
    invoiceItemDao.insertSelective(item);
    return invoice;
  }

  /** Audit: an approved red-flush audit passes the invoice; an unknown result is refused. */
  @Test
  void anApprovedAuditPassesTheInvoice() {
    // An invoice waiting in red-flush audit.
    InvSellerInvoiceEntity invoice = invoice(i -> i.setAuditType(AuditTypeEnum.REDFlUSH.getType()));

    // "Approved" is expected to move the invoice to audit passed and its audit type to red-flush
    // audit over.
    Map<?, ?> approved = post("/api/v1/invoice/invoice/synchAuditResult", Map.of("invoiceNo", invoice.getInvoiceNo(),
        "invoiceCode", invoice.getInvoiceCode(), "auditResult", "Approved"));
    // An unrecognised result is expected to be refused by message only. The asserted state is the
    // one the approval left.
    Map<?, ?> unknown = post("/api/v1/invoice/invoice/synchAuditResult", Map.of("invoiceNo", invoice.getInvoiceNo(),
        "invoiceCode", invoice.getInvoiceCode(), "auditResult", "Maybe"));

    assertThat(approved.get("code")).isEqualTo(1);
    assertThat(reload(invoice).getStatus()).isEqualTo(InvoiceStatus.AUDIT_PASS.value());
    assertThat(reload(invoice).getAuditType()).isEqualTo(AuditTypeEnum.REDFLUSH_AUDIT_OVER.getType());
    assertThat(unknown.get("message")).isEqualTo("未匹配到结果标识!");
  }

  /**
   * Verify route: a back-filled invoice the tax service takes (in the service's default mock mode) waits for the
   * verification result; a malformed number is refused.
   */
  @Test
  void aBackFilledInvoiceIsSentForVerification() {
    long billId = newId();
    // The number is 10000000 plus billId mod 90000000, which always lands between 10000000 and
    // 99999999 and so has eight digits. A billId whose remainder is 5 gives 10000005.
    Map<String, Object> invoice = Map.of("invoiceNo", String.valueOf(10000000 + billId % 90000000), "invoiceCode", "3100123456",
        "paperDrawDate", "20261201", "amountWithoutTax", 100);

    Map<?, ?> answer = post("/api/v1/invoice/back-fill/verify/invoices", Map.of("salesbillId", billId, "invoices", List.of(invoice)));
    // A seven-digit number, which fails the expected length rule of 8 or 20 digits.
    Map<?, ?> refused = post("/api/v1/invoice/back-fill/verify/invoices",
        Map.of("salesbillId", billId, "invoices", List.of(Map.of("invoiceNo", "1234567"))));

    assertThat(answer.get("code")).isEqualTo(1);
    Map<?, ?> result = (Map<?, ?>) answer.get("result");
    assertThat(result.get("total")).isEqualTo(1);
    assertThat(result.get("successNum")).isEqualTo(1);
    // The back-fill relation is found by its bill id. It is expected to be stored once and to stay
    // processing until the verification result arrives.
    InvSellerInvoiceBackFillRelationExample example = new InvSellerInvoiceBackFillRelationExample();
    example.createCriteria().andSalesbillIdEqualTo(billId);
    List<InvSellerInvoiceBackFillRelationEntity> relations = backFillRelationDao.selectByExample(example);
    assertThat(relations).hasSize(1);
    assertThat(relations.get(0).getStatus()).isEqualTo(BackFillRelationStatus.PROCESSING.getValue());
    assertThat(refused.get("message")).isEqualTo("发票号码只能为8位或20位");
  }

  /** Verify route: a new invoice sent with id 0 is stored as a new back-fill, like one without an id. */
  @Test
  void aBackFilledInvoiceWithIdZeroIsStored() {
    long billId = newId();
    // Same as the previous request, but with an explicit id 0, which the service is expected to
    // treat as no id.
    Map<String, Object> invoice = Map.of("id", 0, "invoiceNo", String.valueOf(10000000 + billId % 90000000), "invoiceCode", "3100123456",
        "paperDrawDate", "20261201", "amountWithoutTax", 100);

    Map<?, ?> answer = post("/api/v1/invoice/back-fill/verify/invoices", Map.of("salesbillId", billId, "invoices", List.of(invoice)));

    assertThat(answer.get("code")).isEqualTo(1);
    InvSellerInvoiceBackFillRelationExample example = new InvSellerInvoiceBackFillRelationExample();
    example.createCriteria().andSalesbillIdEqualTo(billId);
    assertThat(backFillRelationDao.selectByExample(example)).hasSize(1);
  }

  /** Verify: a failed verification result closes the back-fill and its operation as failed. */
  @Test
  void aFailedVerificationClosesTheBackFill() throws InterruptedException {
    // A processing back-fill relation with one verify operation. The verify result finds the
    // operation by its serialNo, used as the taskId.
    InvSellerInvoiceBackFillRelationEntity relation = new InvSellerInvoiceBackFillRelationEntity();
    relation.setId(newId());
    relation.setSellerGroupId(GROUP);
    relation.setSalesbillId(newId());
    relation.setStatus(BackFillRelationStatus.PROCESSING.getValue());
    backFillRelationDao.insertSelective(relation);
    InvSellerVerifyOperationEntity operation = new InvSellerVerifyOperationEntity();
    operation.setId(newId());
    operation.setSerialNo(String.valueOf(newId()));
    operation.setBusinessId(relation.getId());
    operation.setSellerGroupId(GROUP);
    operation.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
    verifyOperationDao.insertSelective(operation);

    // A failing result code with a message. The message is expected to become the relation's
    // process remark.
    SqsBroker.send("phoenix-standard-verify-result", "{\"taskId\":\"" + operation.getSerialNo()
        + "\",\"code\":\"TXWRVC0002\",\"message\":\"no such invoice\"}", Map.of());

    // The SQS listener is asynchronous, so the test waits for the relation to turn to failed.
    InvSellerInvoiceBackFillRelationEntity after = await(() -> backFillRelationDao.selectByPrimaryKey(relation.getId()),
        r -> BackFillRelationStatus.FAIL.getValue().equals(r.getStatus()));
    assertThat(after.getStatus()).isEqualTo(BackFillRelationStatus.FAIL.getValue());
    assertThat(after.getProcessRemark()).isEqualTo("no such invoice");
    assertThat(verifyOperationDao.selectByPrimaryKey(operation.getId()).getProcessStatus()).isEqualTo(RequestLogStatus.PROCESS_FAIL.getValue());
  }

  /** Listeners: the purchaser side's state change, the bill's ext fields and the print result reach the invoice. */
  @Test
  void stateChangeExtFieldsAndPrintResultReachTheInvoice() throws InterruptedException {
    // A random preInvoiceId, so the bill relation below links billId to this invoice only.
    InvSellerInvoiceEntity invoice = invoice(i -> i.setPreInvoiceId(newId()));
    long billId = newId();
    InvSellerPreBillDetailEntity relation = new InvSellerPreBillDetailEntity();
    relation.setId(newId());
    relation.setSalesbillId(billId);
    relation.setPreInvoiceId(invoice.getPreInvoiceId());
    relation.setSellerGroupId(GROUP);
    preBillDetailDao.insertSelective(relation);

    // The state change names the invoice by code, number and type. Its authStatus is expected to
    // show up as identifyStatus "1" and its paymentStatus as "2".
    rabbitTemplate.convertAndSend("updateInvoiceStateInfoQueue", "{\"invoiceCode\":\"" + invoice.getInvoiceCode()
        + "\",\"invoiceNo\":\"" + invoice.getInvoiceNo() + "\",\"invoiceType\":\"c\",\"authStatus\":1,\"paymentStatus\":2,\"retreatStatus\":0,\"status\":1}");
    // Sent through topicExchange with the ext-update routing key. The payload is a list of bills
    // by id, and the relation row maps each bill to the invoice.
    rabbitTemplate.convertAndSend("topicExchange", "bill.ext.update.sycn.invoice", "[{\"id\":" + billId + ",\"ext1\":\"from-bill\"}]");
    // Sent as a raw Message with UTF-8 bytes, not through convertAndSend, so the listener receives
    // exactly these bytes.
    rabbitTemplate.send("printForSellerInvResultQueue4", new Message(("{\"queryPrintResult\":[{\"status\":\"1\",\"serialNo\":\"7\",\"invoiceNo\":\""
        + invoice.getInvoiceNo() + "\",\"invoiceCode\":\"" + invoice.getInvoiceCode() + "\"}]}").getBytes(StandardCharsets.UTF_8), new MessageProperties()));

    // The three messages go to different listeners in no fixed order, so the test waits until all
    // three fields have arrived.
    InvSellerInvoiceEntity after = await(() -> reload(invoice), i -> "1".equals(i.getIdentifyStatus())
        && "from-bill".equals(i.getExt1()) && "1".equals(i.getPrintStatus()));
    assertThat(after.getIdentifyStatus()).isEqualTo("1");
    assertThat(after.getPaymentStatus()).isEqualTo("2");
    assertThat(after.getExt1()).isEqualTo("from-bill");
    assertThat(after.getPrintStatus()).isEqualTo("1");
  }

  /** Listeners: each bill of one ext-field message writes its own ext fields on its invoice. */
  @Test
  void eachBillsExtFieldsReachItsOwnInvoice() throws InterruptedException {
    List<InvSellerInvoiceEntity> invoices = List.of(invoice(i -> i.setPreInvoiceId(newId())), invoice(i -> i.setPreInvoiceId(newId())));
    List<Long> bills = List.of(newId(), newId());
    // Each invoice gets its own bill through its own relation row.
    for (int n = 0; n < 2; n++) {
      InvSellerPreBillDetailEntity relation = new InvSellerPreBillDetailEntity();
      relation.setId(newId());
      relation.setSalesbillId(bills.get(n));
      relation.setPreInvoiceId(invoices.get(n).getPreInvoiceId());
      relation.setSellerGroupId(GROUP);
      preBillDetailDao.insertSelective(relation);
    }

    rabbitTemplate.convertAndSend("topicExchange", "bill.ext.update.sycn.invoice",
        "[{\"id\":" + bills.get(0) + ",\"ext1\":\"first\"},{\"id\":" + bills.get(1) + ",\"ext1\":\"second\"}]");

    // Waits only on the second invoice. The first is then expected to be written as well, each
    // with its own bill's ext1.
    assertThat(await(() -> reload(invoices.get(1)), i -> i.getExt1() != null).getExt1()).isEqualTo("second");
    assertThat(reload(invoices.get(0)).getExt1()).isEqualTo("first");
  }

  /** Custom query: the bills whose invoices are all voided or red-flushed. */
  @Test
  void customQueryListsTheBillsOfAbandonedInvoices() {
    long abandonedBill = newId();
    long liveBill = newId();
    // This bill's only invoice is abandoned, so the bill counts as fully voided or red-flushed.
    invoice(i -> { i.setSalesbillId(String.valueOf(abandonedBill)); i.setStatus(InvoiceStatus.ABANDON.value()); });
    // This bill's invoice stays normal, so the bill must not be listed.
    invoice(i -> i.setSalesbillId(String.valueOf(liveBill)));

    Map<?, ?> answer = post("/ms/api/v1/invoice/done", Map.of("salesBillIds", List.of(abandonedBill, liveBill)));

    assertThat(answer.get("code")).isEqualTo(1);
    // The whole result, rendered as a string, must be exactly the abandoned bill, which proves the
    // live bill is left out.
    assertThat(answer.get("result").toString()).isEqualTo("[" + abandonedBill + "]");
  }
}
