package com.calnelor.seller.invoice.makeout;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.calnelor.phoenix.bill.standin.BillServiceStandIn;
import com.calnelor.standin.StandIns;
import com.calnelor.standin.TaxDeviceGatewayStandIn;
import com.calnelor.seller.invoice.ConfigServiceProcess;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.job.AutoIssueRetryJob;
import com.calnelor.seller.invoice.listener.rabbitmq.PreInvoiceMakeOutListener;
import com.calnelor.seller.invoice.listener.rabbitmq.PreInvoiceMultiSellerIssueListener;
import com.calnelor.seller.invoice.constant.enums.TableEnum;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.models.entity.MutilSellerPreInvoiceData;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.invoice.impl.NewClientMakeOutInvoiceServiceImpl;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import io.vavr.Tuple;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The make-out path of the started invoice service past its outside calls: the bill service is the
 * stand-in of stubs/ (told about the bills and items), the config service its jar run as a process
 * (with the seller's system settings rule), and the gateway to the tax device the stand-in of stubs/
 * (told about the seller's qualification and terminal), which takes the issue requests. Cancel split, the batch make-out listener, issue
 * by batch number and by pre-invoice ids, the next-number query, auto invoice and its issue retry job (all-electric, and tax control on the terminal the config service
 * looks up), the bills of a pre-invoice, the abandon check against the bills matched to an invoice, the split rule change query of a pending
 * batch (against its items at the bill service) and its save (a new rule, the batch split again at the bill service), the multi-seller issue listener (on the terminal of the message's user, whom the
 * invoice service passes on to the config service), the make-out polling of a finished split, the red-letter applications (a special red
 * pre-invoice's red notification, applied for once; an all-electric red pre-invoice's red confirmation, whose task its blue invoice's red
 * flush check answers; an open red letter on the seller's terminal),
 * each checked on MariaDB and on what reached the bill service or the device.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MakeOutPathTest {

  private static final long GROUP = 7402L;
  private static final String SELLER_TAX_NO = "91310000MA1MAKEOUT";

  static final StandIns OUTSIDE = ConfigServiceProcess.STAND_INS;
  static final BillServiceStandIn BILL = OUTSIDE.bill;
  static final TaxDeviceGatewayStandIn GATEWAY = OUTSIDE.gateway;
  static final ConfigServiceProcess CONFIG = new ConfigServiceProcess();

  @DynamicPropertySource
  static void outside(DynamicPropertyRegistry registry) throws Exception {
    int configPort = CONFIG.start("--invoice.makeout.base.url=" + OUTSIDE.url() + "/", "--invoice.makeout.global.url=" + OUTSIDE.url() + "/",
        "--invoice.makeout.login.url=" + OUTSIDE.url() + "/api/client/login", "--message.login.url=" + OUTSIDE.url() + "/api/client/login");
    // the system settings rule of the seller, which the make-out reads (no rule matching would leave the config service nothing to answer)
    CONFIG.seed("delete from cfg_config where config_id = ?", GROUP);
    CONFIG.seed("insert into cfg_config (config_id, config_type, seller_group_id, seller_tax_no, purchaser_group_id, purchaser_tax_no, status,"
        + " salesbill_type, business_bill_type, config_name) values (?, 6, ?, ?, 0, '', 1, '', 'AR', 'make-out')", GROUP, GROUP, SELLER_TAX_NO);
    GATEWAY.qualify(SELLER_TAX_NO);
    // the seller's tax-control terminal, which the device reports online
    GATEWAY.putTerminal("{\"id\":7402,\"terminalUn\":\"TUN-7402\",\"terminalNo\":\"T7402\",\"terminalName\":\"server\",\"terminalType\":2,"
        + "\"invoiceType\":[\"c\"],\"supportService\":[\"make\",\"print\"],\"directOnlineFlag\":true,\"printerOnlineFlag\":true,"
        + "\"companyInfo\":{\"taxNo\":\"" + SELLER_TAX_NO + "\",\"companyName\":\"seller\",\"companyId\":" + (GROUP + 1) + ",\"tenantId\":" + GROUP + "},"
        + "\"onlineDevice\":{\"deviceUn\":\"DUN-7402\",\"deviceNo\":\"D7402\"}}");
    OUTSIDE.userCenter.putCompany("{\"companyId\":" + (GROUP + 1) + ",\"companyName\":\"seller\",\"taxNum\":\"" + SELLER_TAX_NO + "\"}");
    // the config service reads the tax device on each lookup: more than ribbon's one second
    registry.add("feign.client.config.default.connectTimeout", () -> 5000);
    registry.add("feign.client.config.default.readTimeout", () -> 30000);
    registry.add("phoenix-seller-config.ribbon.listOfServers", () -> "127.0.0.1:" + configPort);
    registry.add("PHOENIX-SELLER-CONFIG.ribbon.listOfServers", () -> "127.0.0.1:" + configPort);
    ConfigServiceProcess.billServiceAtStandIns(registry);
    registry.add("invoice.makeout.base.url", OUTSIDE::url);
    registry.add("invoice.makeout.global.url", () -> OUTSIDE.url() + "/");
    registry.add("invoice.makeout.login.url", () -> OUTSIDE.url() + "/api/client/login");
    registry.add("message.api.url", OUTSIDE::url);
    registry.add("message.login.url", () -> OUTSIDE.url() + "/api/client/login");
  }

  @AfterAll
  static void release() throws InterruptedException {
    CONFIG.stop();
    ConfigServiceProcess.releaseBillService();
  }

  @Autowired
  private TestRestTemplate rest;

  @Autowired
  private PreInvoiceDataService preInvoiceDataService;

  @Autowired
  private JdbcTemplate jdbc;

  @Autowired
  private PreInvoiceMakeOutListener makeOutListener;

  @Autowired
  private PreInvoiceMultiSellerIssueListener multiSellerIssueListener;

  @Autowired
  private AutoIssueRetryJob autoIssueRetryJob;

  @Autowired
  private NewClientMakeOutInvoiceServiceImpl newClientMakeOutInvoiceServiceImpl;

  @Autowired
  private UserInfoHolder<UserInfo> userInfoHolder;

  private static long newId() {
    return ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
  }

  /** A pending all-electric pre-invoice of 100 + 13 tax from one bill, its item and its pre-bill row. */
  private InvSellerPreInvoiceEntity pending(long batchNo, long salesbillId, long salesbillItemId) {
    return pending(batchNo, salesbillId, salesbillItemId, "qc");
  }

  /** The same, of the given invoice type ("qc" all-electric, "c" tax control). */
  private InvSellerPreInvoiceEntity pending(long batchNo, long salesbillId, long salesbillItemId, String invoiceType) {
    InvSellerPreInvoiceEntity preInvoice = new InvSellerPreInvoiceEntity();
    preInvoice.setId(newId());
    preInvoice.setBatchNo(batchNo);
    preInvoice.setSalesbillId(String.valueOf(salesbillId));
    preInvoice.setSalesbillNo("SB" + salesbillId);
    preInvoice.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
    preInvoice.setLockFlag(0);
    preInvoice.setRedFlag(0);
    preInvoice.setSellerGroupId(GROUP);
    preInvoice.setSellerId(GROUP + 1);
    preInvoice.setSellerTaxNo(SELLER_TAX_NO);
    preInvoice.setSellerName("seller");
    preInvoice.setPurchaserName("buyer");
    preInvoice.setPurchaserTaxNo("91310000MA1BUYER0X");
    preInvoice.setSellerTel("021-12345678");
    preInvoice.setPurchaserTel("021-87654321");
    preInvoice.setSellerAddress("seller street 1");
    preInvoice.setPurchaserAddress("buyer street 2");
    preInvoice.setSellerBankName("seller bank");
    preInvoice.setSellerBankAccount("6222000011112222");
    preInvoice.setPurchaserBankName("buyer bank");
    preInvoice.setPurchaserBankAccount("6222000033334444");
    preInvoice.setInvoiceType(invoiceType);
    preInvoice.setTaxInvoiceSource("qc".equals(invoiceType) ? "qd" : "sk");
    preInvoice.setTaxRate("0.13");
    preInvoice.setSysOrgId(GROUP + 2);
    preInvoice.setAmountWithTax(new BigDecimal("113"));
    preInvoice.setAmountWithoutTax(new BigDecimal("100"));
    preInvoice.setTaxAmount(new BigDecimal("13"));
    InvSellerPreInvoiceItemEntity item = new InvSellerPreInvoiceItemEntity();
    item.setId(newId());
    item.setPreInvoiceId(preInvoice.getId());
    item.setSellerGroupId(GROUP);
    item.setCargoName("goods");
    item.setGoodsTaxNo("1010101");
    item.setTaxRate("0.13");
    item.setQuantity(BigDecimal.ONE);
    item.setUnitPrice(new BigDecimal("100"));
    item.setAmountWithTax(new BigDecimal("113"));
    item.setAmountWithoutTax(new BigDecimal("100"));
    item.setTaxAmount(new BigDecimal("13"));
    item.setDeduction(BigDecimal.ZERO);
    preInvoiceDataService.savePreInvoice(Tuple.of(preInvoice, Collections.singletonList(item)));
    jdbc.update("insert into inv_seller_pre_bill_detail (id, batch_no, pre_invoice_id, pre_invoice_item_id, salesbill_id, salesbill_item_id,"
            + " salesbill_no, seller_group_id, amount_with_tax, amount_without_tax, tax_amount) values (?, ?, ?, ?, ?, ?, ?, ?, 113, 100, 13)",
        newId(), batchNo, preInvoice.getId(), item.getId(), salesbillId, salesbillItemId, "SB" + salesbillId, GROUP);
    return preInvoice;
  }

  /** The bill service's bill of 100 + 13 tax, priced without tax, of which the given amount is already invoiced (with the given items). */
  @SafeVarargs
  private static void bill(long salesbillId, String alreadyMadeWithoutTax, Map<String, Object>... items) {
    Map<String, Object> bill = new HashMap<>();
    bill.put("items", List.of(items));
    bill.put("salesbillId", salesbillId);
    bill.put("salesbillNo", "SB" + salesbillId);
    bill.put("sellerGroupId", GROUP);
    bill.put("priceMethod", 0);
    bill.put("amountWithoutTax", new BigDecimal("100"));
    bill.put("amountWithTax", new BigDecimal("113"));
    bill.put("alreadyMakeAmountWithoutTax", new BigDecimal(alreadyMadeWithoutTax));
    bill.put("alreadyMakeAmountWithTax", BigDecimal.ZERO);
    bill.put("abandonFreezeAmountWithoutTax", BigDecimal.ZERO);
    bill.put("abandonFreezeAmountWithTax", BigDecimal.ZERO);
    bill.put("positiveDetailsAllowIssueWithoutTaxAmount", new BigDecimal("100").subtract(new BigDecimal(alreadyMadeWithoutTax)));
    bill.put("positiveDetailsAllowIssueWithTaxAmount", BigDecimal.ZERO);
    bill.put("negativeDetailsAllowIssueWithoutTaxAmount", BigDecimal.ZERO);
    bill.put("negativeDetailsAllowIssueWithTaxAmount", BigDecimal.ZERO);
    BILL.putBill(bill);
  }

  private static UserInfo user() {
    UserInfo user = new UserInfo();
    user.setGroupId(GROUP);
    user.setUserId(5L);
    user.setUserName("tester");
    return user;
  }

  private Map<?, ?> post(String path, Object body) {
    return post(path, body, user());
  }

  private Map<?, ?> post(String path, Object body, UserInfo user) {
    HttpHeaders headers = new HttpHeaders();
    headers.add(UserInfoHeader.NAME, UserInfoHeader.encode(user));
    return rest.postForObject(path, new HttpEntity<>(body, headers), Map.class);
  }

  private InvSellerPreInvoiceEntity reread(InvSellerPreInvoiceEntity preInvoice) {
    return preInvoiceDataService.queryPreInvoiceById(preInvoice.getId(), GROUP);
  }

  /** Cancel split: the batch's pre-invoices are dropped, and the bill service gets the batch's items back. */
  @Test
  void cancelSplitGivesTheBillItemsBack() {
    long batchNo = newId();
    long itemId = newId();
    InvSellerPreInvoiceEntity preInvoice = pending(batchNo, newId(), itemId);
    BILL.putItem(itemId, batchNo, 1);

    Map<?, ?> response = post("/ms/api/v1/splitAndMakeOutInvoice/splitAndMakeOutInvoice/cancelSplitByBatchNo", Map.of("batchNos", List.of(batchNo)));

    assertThat(response.get("code")).isEqualTo(1);
    assertThat(reread(preInvoice).getStatus()).isEqualTo(PreInvoiceStatusEnum.ABANDONED.getValue());
    assertThat(BILL.itemStatus(itemId)).isEqualTo(2);
    assertThat(BILL.cancelled(batchNo)).isTrue();
  }

  /** The bills of a pre-invoice and their items: the bill service gives the bills and the items of its original sales details. */
  @Test
  @SuppressWarnings("unchecked")
  void theBillsOfAPreInvoiceComeFromTheBillService() {
    long first = newId();
    long second = newId();
    InvSellerPreInvoiceEntity preInvoice = pending(newId(), first, newId());
    for (long salesbillId : List.of(first, second)) {
      long itemId = newId();
      jdbc.update("insert into inv_seller_pre_original_sales_detail (id, batch_no, pre_invoice_id, original_salesbill_id, original_salesbill_item_id,"
          + " original_salesbill_no, seller_group_id, status) values (?, ?, ?, ?, ?, ?, ?, 1)", newId(), preInvoice.getBatchNo(), preInvoice.getId(),
          salesbillId, itemId, "SB" + salesbillId, GROUP);
      bill(salesbillId, "0", Map.of("salesbillItemId", itemId, "itemName", "goods of " + salesbillId, "itemCode", "G1", "quantity", 1,
          "unitPrice", 100, "amountWithoutTax", 100, "taxAmount", 13, "amountWithTax", 113));
    }

    Map<?, ?> response = post("/ms/api/v1/billOfPreInvoice/queryBillOfPreInvoiceMain", Map.of("preInvoiceId", preInvoice.getId()));

    assertThat(response.get("code")).isEqualTo(1);
    List<Object> salesbillIds = new java.util.ArrayList<>();
    ((List<?>) ((Map<?, ?>) response.get("result")).get("list")).forEach(main -> salesbillIds.add(((Map<?, ?>) main).get("salesbillId")));
    assertThat(salesbillIds).containsExactlyInAnyOrder(String.valueOf(first), String.valueOf(second));

    Map<?, ?> items = post("/ms/api/v1/billOfPreInvoice/queryBillOfPreInvoiceItem", Map.of("preInvoiceId", preInvoice.getId()));

    assertThat(items.get("code")).isEqualTo(1);
    List<Map<String, Object>> list = (List<Map<String, Object>>) ((Map<?, ?>) items.get("result")).get("list");
    assertThat(list).extracting(item -> item.get("itemName")).containsExactlyInAnyOrder("goods of " + first, "goods of " + second);
    assertThat(list.get(0)).containsEntry("itemCode", "G1").containsEntry("quantity", 1).containsEntry("unitPrice", 100)
        .containsEntry("amountWithoutTax", 100).containsEntry("taxAmount", 13).containsEntry("amountWithTax", 113);
  }

  /** Make-out polling: a finished split answers ok with the pre-invoices of its batch. */
  @Test
  void aFinishedSplitIsPolledWithItsPreInvoices() {
    long batchNo = newId();
    long taskId = newId();
    InvSellerPreInvoiceEntity preInvoice = pending(batchNo, newId(), newId());
    jdbc.update("update inv_seller_pre_invoice set rule_id = 0 where id = ?", preInvoice.getId());
    jdbc.update("insert into inv_seller_split_request_log (id, task_id, batch_no, result, seller_group_id) values (?, ?, ?, 1, ?)",
        newId(), taskId, batchNo, GROUP);

    Map<?, ?> polled = post("/ms/api/v1/splitAndMakeOutInvoice/splitAndMakeOutInvoice/pollingMakeOutResponse", Map.of("taskId", String.valueOf(taskId)));

    assertThat(polled.get("code")).isEqualTo(1);
    Map<?, ?> result = (Map<?, ?>) polled.get("result");
    assertThat(result.get("isDone")).isEqualTo(1);
    List<Object> ids = new java.util.ArrayList<>();
    ((List<?>) result.get("preInvoiceList")).forEach(p -> ids.add(((Map<?, ?>) ((Map<?, ?>) p).get("preInvoiceInfo")).get("id")));
    assertThat(ids).containsExactly(preInvoice.getId());
  }

  /** Abandon check: an invoice that the bill service has matched to a bill not to be invoiced may not be voided; one without may. */
  @Test
  void abandonCheckRefusesAnInvoiceMatchedToABillNotToBeInvoiced() {
    long matched = issuedInvoice();
    long free = issuedInvoice();
    long salesbillId = newId();
    Map<String, Object> notInUse = new HashMap<>(Map.of("salesbillId", salesbillId, "salesbillNo", "SB" + salesbillId, "usingStatus", 0));
    BILL.putBill(notInUse);
    BILL.relate(salesbillId, matched, 0);

    Map<?, ?> refused = post("/ms/api/v1/invoice/abandon/abandon-check", Map.of("includes", List.of(matched), "isAllSelected", false));
    Map<?, ?> passed = post("/ms/api/v1/invoice/abandon/abandon-check", Map.of("includes", List.of(free), "isAllSelected", false));

    assertThat(refused.get("message")).isEqualTo("存在通过对外接口已经和不开票单据匹配的发票，不允许作废.");
    assertThat(passed.get("code")).isEqualTo(1);
  }

  /** A normal tax-control invoice of the seller, issued from a pre-invoice; gives its id. */
  private long issuedInvoice() {
    long id = newId();
    jdbc.update("insert into inv_seller_invoice (id, seller_group_id, status, lock_flag, invoice_no, invoice_code, invoice_type, invoice_from,"
        + " invoice_origin, salesbill_id, pre_invoice_id, batch_no, invoice_color, tax_invoice_source, red_flag, sys_org_id, amount_with_tax,"
        + " amount_without_tax, tax_amount, paper_draw_date) values (?, ?, 1, 0, ?, '3100880', 'c', '0', '1', '1', ?, ?, '1', 'sk', 0, ?, 113, 100, 13,"
        + " date_format(now(), '%Y%m%d'))", id, GROUP, String.valueOf(id % 100000000), newId(), newId(), GROUP + 2);
    return id;
  }

  /** Open red flush request: the seller's drawn blue invoice passes the red flush check (no red bill at the bill service) and reaches the red flush, which takes only a release to its bill. */
  @Test
  void anOpenRedFlushRequestPassesTheCheck() {
    long id = issuedInvoice();
    jdbc.update("update inv_seller_invoice set seller_tax_no = ? where id = ?", SELLER_TAX_NO, id);

    Map<?, ?> answer = post("/ms/api/v1/invoice/open/invoiceOperation/issueRedInvoice",
        Map.of("invoiceNo", String.valueOf(id % 100000000), "invoiceCode", "3100880", "releaseType", 2));

    assertThat(answer.get("message")).isEqualTo("抽取发票匹配业务单时只能选择释放到业务单");
  }

  /**
   * An all-electric red pre-invoice's red confirmation is added and applied for at the red-letter service under a task, which the red
   * flush check of its blue invoice then answers (the confirmation applying for its number and negative amount).
   */
  @Test
  void theRedFlushCheckOfABlueInvoiceAnswersTheTaskOfItsRedConfirmation() {
    long blue = issuedInvoice();
    jdbc.update("update inv_seller_invoice set seller_tax_no = ?, invoice_type = 'qc', tax_invoice_source = 'qd', all_electric_invoice_no = invoice_no"
        + " where id = ?", SELLER_TAX_NO, blue);
    InvSellerPreInvoiceEntity red = pending(newId(), newId(), newId(), "qc");
    jdbc.update("update inv_seller_pre_invoice set amount_with_tax = -113, amount_without_tax = -100, tax_amount = -13, origin_invoice_no = ? where id = ?",
        String.valueOf(blue % 100000000), red.getId());
    jdbc.update("update inv_seller_pre_invoice_item set price_method = '0' where pre_invoice_id = ?", red.getId());

    Map<?, ?> applied = post("/api/v1/invoice/preInvoice/redLetter/apply", Map.of("preInvoiceId", red.getId(), "issuer", "张三", "userRole", "1"));
    Map<?, ?> checked = post("/api/v1/invoice/invoice/redFlushInvoiceCheck", Map.of("isAllSelected", false, "includes", List.of(blue)));

    assertThat(((Map<?, ?>) checked.get("result")).get("taskId")).isNotNull().isEqualTo(((Map<?, ?>) applied.get("result")).get("taskId"));
  }

  /**
   * A special red pre-invoice's red notification is added and applied for under a task, whose result finds it applying; a second apply
   * for the same pre-invoice is refused while it applies.
   */
  @Test
  void aRedPreInvoiceIsAppliedForOnce() {
    InvSellerPreInvoiceEntity red = pending(newId(), newId(), newId(), "s");
    jdbc.update("update inv_seller_pre_invoice set amount_with_tax = -113, amount_without_tax = -100, tax_amount = -13, business_bill_type = 'AR' where id = ?",
        red.getId());
    Map<String, Object> apply = Map.of("preInvoiceId", red.getId(), "originInvoiceNo", "N" + red.getId(), "originInvoiceCode", "3100880",
        "originInvoiceType", "s", "originPaperDrawDate", "20261201", "applyType", 2, "terminalUn", "TUN-7402", "deviceUn", "DUN-7402", "userRole", "1");

    Map<?, ?> applied = post("/api/v1/invoice/preInvoice/redLetter/apply", apply);
    Map<?, ?> again = post("/api/v1/invoice/preInvoice/redLetter/apply", apply);
    HttpHeaders headers = new HttpHeaders();
    headers.add(UserInfoHeader.NAME, UserInfoHeader.encode(user()));
    Map<?, ?> result = rest.exchange("/api/v1/invoice/preInvoice/redLetter/result/" + ((Map<?, ?>) applied.get("result")).get("taskId"), HttpMethod.GET,
        new HttpEntity<>(headers), Map.class).getBody();

    assertThat(((Map<?, ?>) result.get("result")).get("isDone")).isEqualTo(0);
    assertThat(again.get("message")).isEqualTo("红字信息申请中");
  }

  /** An open red letter application of two details is added and applied for at the red-letter service on the seller's terminal. */
  @Test
  void anOpenRedLetterApplicationIsAppliedFor() {
    Map<String, Object> detail = Map.of("itemName", "goods", "goodsTaxNo", "1010101", "taxRate", "0.13", "quantity", -1, "unitPrice", 100,
        "amountWithoutTax", -100, "taxAmount", -13);
    Map<String, Object> letter = new HashMap<>(Map.of("applySerialNo", "AS" + newId(), "applyReason", 2, "sellerTaxNo", SELLER_TAX_NO, "sellerName", "seller",
        "buyerTaxNo", "91310000MA1BUYER0X", "buyerName", "buyer", "originalInvoiceNo", "N1", "originalInvoiceCode", "3100880", "originalInvoiceType", "s",
        "originalDateIssued", "20261201"));
    letter.putAll(Map.of("amountWithTax", -226, "amountWithoutTax", -200, "taxAmount", -26, "details", List.of(detail, detail)));

    Map<?, ?> answer = post("/ms/api/v1/invoice/redletter/task/apply2", Map.of("terminalUn", "TUN-7402", "deviceUn", "DUN-7402", "accountType", "AR", "redLetter", letter));

    assertThat(answer.get("code")).isEqualTo("1");
    assertThat(jdbc.queryForObject("select count(*) from inv_seller_operation where tx_id = ?", Integer.class,
        Long.valueOf(((Map<?, ?>) answer.get("result")).get("taskId").toString()))).isEqualTo(1);
  }

  /** Batch make-out listener: a pre-invoice within its bill's open amount goes to the device, one beyond it is marked failed. */
  @Test
  void batchMakeOutIssuesWhatTheBillsAllow() {
    long open = newId();
    long invoiced = newId();
    InvSellerPreInvoiceEntity within = pending(newId(), open, newId());
    InvSellerPreInvoiceEntity beyond = pending(newId(), invoiced, newId());
    bill(open, "0");
    bill(invoiced, "100");

    // what a make-out of more than 300 pre-invoices sends on to the queue for the rest
    MakeOutPreInvoiceDomain domain = new MakeOutPreInvoiceDomain();
    domain.setGroupId(String.valueOf(GROUP));
    domain.setInvoiceType("qc");
    domain.setIssuer("tester");
    domain.setMakeOutType(MakeOutType.MAKE);
    domain.setOperationType(OperationType.MAKE_INVOICE);
    domain.setPreInvoiceIds(List.of());
    domain.setLeftPreInvoiceIds(List.of(within.getId(), beyond.getId()));
    makeOutListener.receiveQueryNextInvoiceInfoMsg(MessageBuilder.withPayload(JsonUtils.toJson(domain).getBytes(StandardCharsets.UTF_8))
        .setHeader("taskId", newId()).setHeader("preInvoiceNum", 0).setHeader("userInfo", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(user())).build());

    assertThat(reread(within).getStatus()).isEqualTo(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue());
    assertThat(GATEWAY.taken("/all-electric/task/issue")).anyMatch(request -> request.contains(String.valueOf(within.getId())));
    InvSellerPreInvoiceEntity refused = reread(beyond);
    assertThat(refused.getStatus()).isEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
    assertThat(refused.getProcessFlag()).isEqualTo("-1");
    assertThat(refused.getProcessRemark()).contains("不满足开票要求");
  }

  /** A make-out refused because another run holds one of its pre-invoices leaves that run's lock, and keeps none of its own. */
  @Test
  void aRefusedMakeOutLeavesTheOtherRunsLock() {
    InvSellerPreInvoiceEntity held = pending(newId(), newId(), newId());
    InvSellerPreInvoiceEntity free = pending(newId(), newId(), newId());
    jdbc.update("update inv_seller_pre_invoice set status = ? where id = ?", PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(), held.getId());
    MakeOutPreInvoiceDomain domain = new MakeOutPreInvoiceDomain();
    domain.setGroupId(String.valueOf(GROUP));
    domain.setInvoiceType("qc");
    domain.setIssuer("tester");
    domain.setMakeOutType(MakeOutType.MAKE);
    domain.setOperationType(OperationType.MAKE_INVOICE);
    domain.setPreInvoiceIds(List.of(held.getId(), free.getId()));
    domain.setPreInvoiceEntityList(List.of(held, free));

    userInfoHolder.put(user());
    try {
      assertThatThrownBy(() -> newClientMakeOutInvoiceServiceImpl.makeOut(domain)).isInstanceOf(TipsException.class);
    } finally {
      userInfoHolder.clearContext();
    }

    assertThat(reread(held).getStatus()).isEqualTo(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue());
    assertThat(reread(free).getStatus()).isEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
  }

  /** Issue by batch number: the pending batch passes the pre-issue check with its amounts. */
  @Test
  void issueByBatchNumberChecksThePendingBatch() {
    long batchNo = newId();
    InvSellerPreInvoiceEntity preInvoice = pending(batchNo, newId(), newId());

    Map<?, ?> response = post("/ms/api/v1/splitAndMakeOutInvoice/splitAndMakeOutInvoice/makeOutByBatchNo", Map.of("batchNos", List.of(batchNo)));

    assertThat(response.get("code")).isEqualTo(1);
    Map<?, ?> result = (Map<?, ?>) response.get("result");
    assertThat(result.get("preInvoiceIds")).isEqualTo(List.of(preInvoice.getId()));
    assertThat(result.get("amountWithTax")).isEqualTo("113.00");
    assertThat(result.get("newCompanyName")).isEqualTo("seller");
    assertThat(reread(preInvoice).getStatus()).isEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
  }

  /** Issue by pre-invoice ids: two pending tax-control pre-invoices are made out on the user's terminal, each with its make-out request. */
  @Test
  void issueByPreInvoiceMakesOutTheChosenPreInvoices() {
    UserInfo user = user();
    user.setUserId(newId());
    OUTSIDE.userCenter.putUser("{\"id\":\"" + user.getUserId() + "\",\"userName\":\"tester\",\"tenantId\":\"" + GROUP
        + "\",\"ticketOpeningTerminal\":\"TUN-7402\",\"printingEquipment\":\"DUN-7402\"}");
    List<Long> billIds = List.of(newId(), newId());
    billIds.forEach(billId -> bill(billId, "0"));
    List<InvSellerPreInvoiceEntity> chosen = List.of(pending(newId(), billIds.get(0), newId(), "c"), pending(newId(), billIds.get(1), newId(), "c"));

    Map<?, ?> response = post("/api/v1/invoice/preInvoice/issue-by-preinvoice", Map.of("mode", "issue", "isAllSelect", 0,
        "includes", List.of(chosen.get(0).getId(), chosen.get(1).getId()), "terminalUn", "TUN-7402", "deviceUn", "DUN-7402"), user);

    assertThat(response.get("code")).as(String.valueOf(response.get("message"))).isEqualTo(1);
    assertThat(chosen).allSatisfy(preInvoice -> assertThat(reread(preInvoice).getStatus()).isEqualTo(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue()));
    assertThat(jdbc.queryForObject("select count(*) from inv_seller_make_out_request where terminal_un = 'TUN-7402' and pre_invoice_id in (?, ?)",
        Integer.class, chosen.get(0).getId(), chosen.get(1).getId())).isEqualTo(2);

    // the make-out status of the task names the device, of the type the tax device reports
    GATEWAY.putDevice("{\"id\":7402,\"deviceUn\":\"DUN-7402\",\"deviceNo\":\"D7402\",\"deviceType\":\"taxDevice\",\"taxDeviceInfo\":{\"taxDeviceType\":3}}");
    Long taskId = jdbc.queryForObject("select tx_id from inv_seller_make_out_request where pre_invoice_id = ?", Long.class, chosen.get(0).getId());
    Map<?, ?> status = (Map<?, ?>) post("/api/v1/invoice/preInvoice/queryMakeOutStatus", Map.of("taskId", String.valueOf(taskId)), user).get("result");
    assertThat(status.get("total")).isEqualTo(2);
    assertThat(status.get("deviceTypeName")).isEqualTo("航信单盘");
  }

  /** Auto invoice: the pending all-electric pre-invoice goes to the device with the issuer as drawer. */
  @Test
  void autoInvoiceSendsTheIssueToTheDevice() {
    InvSellerPreInvoiceEntity preInvoice = pending(newId(), newId(), newId());

    Map<?, ?> response = post("/ms/api/v1/invoice/pre-invoice/auto-invoice", Map.of("preInvoiceIdList", List.of(preInvoice.getId()), "terminalCode", "tester"));

    assertThat(response.get("code")).isEqualTo(1);
    assertThat(reread(preInvoice).getStatus()).isEqualTo(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue());
    assertThat(GATEWAY.taken("/all-electric/task/issue")).anyMatch(request -> request.contains(String.valueOf(preInvoice.getId())) && request.contains("\"issuer\":\"tester\""));
    Long txId = jdbc.queryForObject("select tx_id from inv_seller_make_out_request where pre_invoice_id = ?", Long.class, preInvoice.getId());
    assertThat(jdbc.queryForObject("select count(*) from inv_seller_issue_record where serial_no = ?", Integer.class, txId)).isEqualTo(1);
  }

  /** An issue retry of the pre-invoice in the given issue batch, due, on the given terminal code (all-electric: the issuer); gives its id. */
  private long issueRetry(long issueBatch, InvSellerPreInvoiceEntity preInvoice, String terminalCode) {
    long id = newId();
    jdbc.update("insert into inv_seller_pre_invoice_issue_retry (id, issue_batch, pre_invoice_id, seller_group_id, terminal_code, invoice_type,"
        + " process_status, retry_times, next_trigger_time) values (?, ?, ?, ?, ?, ?, 0, 0, now() - interval 1 minute)", id, issueBatch,
        preInvoice.getId(), GROUP, terminalCode, preInvoice.getInvoiceType());
    return id;
  }

  /** Auto issue retry: the retries of two pending pre-invoices the device takes are done; one on a terminal the device does not hold counts a try. */
  @Test
  void autoIssueRetryMarksTheIssuedPreInvoices() {
    long batch = newId();
    long first = issueRetry(batch, pending(newId(), newId(), newId()), "tester");
    long second = issueRetry(batch, pending(newId(), newId(), newId()), "tester");
    long refused = issueRetry(newId(), pending(newId(), newId(), newId(), "c"), "T-NOT-HELD");

    assertThat(autoIssueRetryJob.execute("").getMsg()).isEqualTo("自动开具失败记录重试补偿开具完成.");

    String state = "select concat(process_status, '/', retry_times) from inv_seller_pre_invoice_issue_retry where id = ?";
    assertThat(jdbc.queryForObject(state, String.class, first)).isEqualTo("1/1");
    assertThat(jdbc.queryForObject(state, String.class, second)).isEqualTo("1/1");
    assertThat(jdbc.queryForObject(state, String.class, refused)).isEqualTo("0/1");
  }

  /** Auto invoice of a tax-control pre-invoice: it goes out on the terminal of the given code that the config service finds online at the device. */
  @Test
  void autoInvoiceOfTaxControlGoesOutOnTheOnlineTerminal() throws InterruptedException {
    InvSellerPreInvoiceEntity preInvoice = pending(newId(), newId(), newId(), "c");

    Map<?, ?> response = post("/ms/api/v1/invoice/pre-invoice/auto-invoice", Map.of("preInvoiceIdList", List.of(preInvoice.getId()), "terminalCode", "T7402"));

    assertThat(response.get("code")).isEqualTo(1);
    assertThat(reread(preInvoice).getStatus()).isEqualTo(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue());
    // the tax-control request leaves on the service's own pool
    for (int i = 0; i < 50 && GATEWAY.taken("/taxware/v2/output/invoices").stream().noneMatch(request -> request.contains(String.valueOf(preInvoice.getId()))); i++) {
      Thread.sleep(200);
    }
    assertThat(GATEWAY.taken("/taxware/v2/output/invoices")).anyMatch(request -> request.contains(String.valueOf(preInvoice.getId())) && request.contains("DUN-7402"));
    assertThat(jdbc.queryForObject("select terminal_un from inv_seller_make_out_request where pre_invoice_id = ?", String.class, preInvoice.getId()))
        .isEqualTo("TUN-7402");
  }

  /** Multi-seller issue listener: the config service looks the terminals up for the user of the message, who may issue on TUN-7402 with its device. */
  @Test
  void multiSellerIssueGoesOutOnTheTerminalOfTheUser() throws InterruptedException {
    UserInfo user = user();
    user.setUserId(newId());
    OUTSIDE.userCenter.putUser("{\"id\":\"" + user.getUserId() + "\",\"userName\":\"tester\",\"tenantId\":\"" + GROUP
        + "\",\"ticketOpeningTerminal\":\"TUN-7402\",\"printingEquipment\":\"DUN-7402\"}");
    long salesbillId = newId();
    InvSellerPreInvoiceEntity preInvoice = pending(newId(), salesbillId, newId(), "c");
    bill(salesbillId, "0");

    MutilSellerPreInvoiceData data = new MutilSellerPreInvoiceData(List.of(List.of(preInvoice.getId())), TableEnum.PRE_INV_TABLE.getValue(), null);
    multiSellerIssueListener.receiveBatchPreInvoiceInfoMsg(MessageBuilder.withPayload(JsonUtils.toJson(data).getBytes(StandardCharsets.UTF_8))
        .setHeader("userInfo", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(user)).build());

    for (int i = 0; i < 50 && GATEWAY.taken("/taxware/v2/output/invoices").stream().noneMatch(request -> request.contains(String.valueOf(preInvoice.getId()))); i++) {
      Thread.sleep(200);
    }
    assertThat(GATEWAY.taken("/taxware/v2/output/invoices")).anyMatch(request -> request.contains(String.valueOf(preInvoice.getId())) && request.contains("DUN-7402"));
  }

  /** Next-number route: the all-electric query goes to the device as a task under the serial number of its operation row; the tax-control one names the device, terminal and invoice type. */
  @Test
  void nextNumberIsAskedOfTheDeviceUnderItsOperation() {
    String source = "next-" + newId();
    Map<?, ?> response = post("/ms/api/v1/preInvoice/queryNextInvoiceInfo", Map.of("taxInvoiceSource", "qd", "sellerTaxNo", SELLER_TAX_NO,
        "issuer", "tester", "invoiceType", "c", "requestSource", source));

    assertThat(response.get("code")).isEqualTo(1);
    Map<String, Object> operation = jdbc.queryForMap("select serial_no, operation_type, process_status from inv_seller_operation"
        + " where seller_group_id = ? and business_data = ?", GROUP, source);
    assertThat(operation).containsEntry("operation_type", 5).containsEntry("process_status", 2);
    assertThat(GATEWAY.taken("/next-invoice/v1/all-electric/task/query")).anyMatch(request -> request.contains("\"taskId\":\"" + operation.get("serial_no") + "\"")
        && request.contains(SELLER_TAX_NO));

    String taxControl = "next-" + newId();
    response = post("/ms/api/v1/preInvoice/queryNextInvoiceInfo", Map.of("taxInvoiceSource", "sk", "deviceUn", "DUN-7402", "terminalUn", "TUN-7402",
        "invoiceType", "c", "requestSource", taxControl));

    assertThat(response.get("code")).isEqualTo(1);
    Object serialNo = jdbc.queryForObject("select serial_no from inv_seller_operation where seller_group_id = ? and business_data = ?", Object.class, GROUP, taxControl);
    assertThat(GATEWAY.taken("/output/invoices/next-invoice-no")).anyMatch(request -> request.contains("\"serialNo\":\"" + serialNo + "\"")
        && request.contains("\"deviceUn\":\"DUN-7402\"") && request.contains("\"terminalUn\":\"TUN-7402\"") && request.contains("\"invoiceMainType\":\"c\""));
  }

  /** Pre-invoice query by id: a pre-invoice under a split rule comes with its items; the rule read from the config service is cached in Redis. */
  @Test
  void aPreInvoiceUnderASplitRuleIsQueriedById() throws Exception {
    long ruleId = newId();
    CONFIG.seed("insert into cfg_config (config_id, config_type, seller_group_id, status, config_name) values (?, 1, ?, 1, 'split')", ruleId, GROUP);
    CONFIG.seed("insert into cfg_config_item (config_id, config_item_name, config_item_value, status) values (?, 'invoiceLimit', '[\"10000\"]', 1)", ruleId);
    InvSellerPreInvoiceEntity preInvoice = pending(newId(), newId(), newId());
    jdbc.update("update inv_seller_pre_invoice set rule_id = ?, remark = '', sale_list_file_flag = 0 where id = ?", ruleId, preInvoice.getId());

    Map<?, ?> response = post("/api/v1/invoice/preInvoice/query/byIds", Map.of("preInvoiceIds", List.of(preInvoice.getId())));

    assertThat(response.get("code")).isEqualTo(1);
    Map<?, ?> found = (Map<?, ?>) ((List<?>) response.get("result")).get(0);
    assertThat(found.get("preInvoiceDetails")).asList().hasSize(1);
  }

  /**
   * Split rule change query: a pending pre-invoice of a batch whose bill items the bill service holds in that batch, with the
   * same amount, is answered with the items of its split rule that the config service holds.
   */
  @Test
  void theSplitRuleOfAPendingBatchIsAnsweredForItsChange() throws Exception {
    long ruleId = newId();
    CONFIG.seed("insert into cfg_config (config_id, config_type, seller_group_id, status, config_name) values (?, 1, ?, 1, 'split')", ruleId, GROUP);
    CONFIG.seed("insert into cfg_config_item (config_id, config_item_name, config_item_value, status) values (?, 'invoiceLimit', '[\"10000\"]', 1)", ruleId);
    long batchNo = newId();
    long salesbillId = newId();
    long salesbillItemId = newId();
    InvSellerPreInvoiceEntity preInvoice = pending(batchNo, salesbillId, salesbillItemId, "c");
    jdbc.update("update inv_seller_pre_invoice set rule_id = ? where id = ?", ruleId, preInvoice.getId());
    BILL.putBill(Map.of("salesbillId", salesbillId, "salesbillNo", "SB" + salesbillId, "sellerGroupId", GROUP, "items",
        List.of(Map.of("salesbillItemId", salesbillItemId, "batchNo", batchNo, "amountWithoutTax", 100, "taxAmount", 13, "amountWithTax", 113))));

    Map<?, ?> response = post("/api/v1/invoice/preInvoice/querySplitRuleChange", Map.of("isAllSelect", 0, "includes", List.of(preInvoice.getId())));

    assertThat(response.get("code")).isEqualTo(1);
    Map<?, ?> result = (Map<?, ?>) response.get("result");
    assertThat(result.get("batchNo")).isEqualTo(String.valueOf(batchNo));
    assertThat(result.get("conifgItemDataDTOs").toString()).contains("itemName=invoiceLimit", "value=[10000]");
    // asked again, the rule's reply comes from the Redis cache with its code
    assertThat(post("/api/v1/invoice/preInvoice/querySplitRuleChange", Map.of("isAllSelect", 0, "includes", List.of(preInvoice.getId()))).get("code")).isEqualTo(1);

    // the change saved: a new rule at the config service, which the batch's items at the bill service take; the batch's
    // pre-invoice is abandoned, and the bill service takes the new split of the batch under that rule
    Map<?, ?> saved = post("/api/v1/invoice/preInvoice/saveSplitRuleChange", Map.of("batchNo", batchNo, "taxInvoiceSource", "qd", "invoiceType", "c",
        "itemList", List.of(Map.of("configItemName", "invoiceLimit", "configItemValue", List.of("5000")))));

    assertThat(saved.get("code")).isEqualTo(1);
    Long newRuleId = BILL.itemRule(salesbillItemId);
    assertThat(newRuleId).isNotNull().isNotEqualTo(ruleId);
    assertThat(reread(preInvoice).getStatus()).isEqualTo(PreInvoiceStatusEnum.ABANDONED.getValue());
    assertThat(BILL.renewSplits(batchNo)).hasSize(1);
    assertThat(BILL.renewSplits(batchNo).get(0).path("ruleId").asLong()).isEqualTo(newRuleId);
  }
}
