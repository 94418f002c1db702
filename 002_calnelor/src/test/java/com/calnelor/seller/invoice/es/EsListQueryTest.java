package com.calnelor.seller.invoice.es;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.ConfigServiceProcess;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.models.businessdomian.InvSellerInvoiceDocument;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceDocument;
import com.calnelor.seller.invoice.repository.dao.InvSellerOutBatchDao;
import com.calnelor.seller.invoice.repository.model.InvSellerOutBatchEntity;
import com.calnelor.seller.invoice.service.common.EsShardingDataService;
import java.io.File;
import java.math.BigDecimal;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import org.codelibs.elasticsearch.runner.ElasticsearchClusterRunner;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.support.WriteRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.elasticsearch.common.xcontent.XContentType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The pre-invoice, invoice and out-batch list queries of the started invoice service, the UI test routes and the dev-ops
 * PDF route, answered by a real Elasticsearch 7.6.2 node started once per test JVM on loopback (data under target/). The
 * queries run without the user-center authorization (queryWithAuth false) but in the org, out-batch and UI test tests, where
 * the config service (its jar, as a process of its own) gives the user's orgs from the user center. The PDF requests go to
 * the tax device's gateway stand-in of stubs/.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class EsListQueryTest {

  /**
   * The tenant of most tests; other tests use GROUP_ID + 1 and GROUP_ID + 2 so their documents
   * stay out of this group's lists.
   */
  private static final long GROUP_ID = 7301L;
  /**
   * The default user, sent Base64-encoded in the x-phoenix-userinfo header.
   */
  private static final String USER = "{\"groupId\":" + GROUP_ID + ",\"userId\":7302,\"userName\":\"es-tester\"}";

  /** strings are exact values, the times epoch milliseconds: the forms the services' filters and sorts use */
  private static final String MAPPING = "{\"dynamic_templates\":[{\"strings\":{\"match_mapping_type\":\"string\","
      + "\"mapping\":{\"type\":\"keyword\"}}}],\"properties\":{\"createTime\":{\"type\":\"date\",\"format\":\"epoch_millis\"},"
      + "\"updateTime\":{\"type\":\"date\",\"format\":\"epoch_millis\"},\"amountWithTax\":{\"type\":\"double\"},"
      + "\"id\":{\"type\":\"long\"},\"status\":{\"type\":\"integer\"},\"sysOrgId\":{\"type\":\"long\"}}}";

  private static final ConfigServiceProcess CONFIG = new ConfigServiceProcess();

  /**
   * Static and kept for the JVM, so later test classes reuse the node that the first one started.
   */
  private static ElasticsearchClusterRunner node;
  private static String nodeUrl;

  @Autowired
  private TestRestTemplate rest;

  @Autowired
  private RestHighLevelClient client;

  @Autowired
  private InvSellerOutBatchDao outBatchDao;

  @Autowired
  private EsShardingDataService esShardingDataService;

  @Autowired
  private JdbcTemplate jdbc;

  @DynamicPropertySource
  static void services(DynamicPropertyRegistry registry) throws IOException, InterruptedException {
    // The node must be running and nodeUrl set before the context reads
    // spring.elasticsearch.rest.uris through this supplier.
    startNode();
    registry.add("spring.elasticsearch.rest.uris", () -> nodeUrl);
    // start also overrides ribbon's JVM-wide server lists; naming the port here covers a context
    // that is the first in the JVM.
    int port = CONFIG.start();
    registry.add("phoenix-seller-config.ribbon.listOfServers", () -> "127.0.0.1:" + port);
    registry.add("PHOENIX-SELLER-CONFIG.ribbon.listOfServers", () -> "127.0.0.1:" + port);
    // the tax device's gateway, which takes the PDF requests; an invoice of channel V2 asks it for its voucher instead
    registry.add("invoice.makeout.base.url", ConfigServiceProcess.STAND_INS::url);
    registry.add("invoice.makeout.login.url", () -> ConfigServiceProcess.STAND_INS.url() + "/api/client/login");
    // Invoices whose channel is V2 take the voucher path; the PDF test uses this to get one
    // refused request.
    registry.add("seller.invoice.generate.voucher.channel", () -> "V2");
  }

  /** One node per JVM (EsNode). */
  private static synchronized void startNode() throws IOException {
    // A second call returns at once, and synchronized keeps two classes from starting two nodes.
    if (node != null) {
      return;
    }
    int http;
    int transport;
    // Both sockets are held at the same time, so the HTTP and transport ports cannot come out
    // equal.
    try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
      http = a.getLocalPort();
      transport = b.getLocalPort();
    }
    node = EsNode.start(http, transport, new File("target/es-node"), "seller-invoice-test");
    nodeUrl = "http://127.0.0.1:" + http;
  }

  @AfterAll
  static void stopConfigService() throws InterruptedException {
    CONFIG.stop();
  }

  @BeforeEach
  void indices() throws IOException {
    // The node and its data outlive test runs, so indices are created only when missing, and with
    // MAPPING so strings are exact keyword values.
    for (String table : List.of("inv_seller_pre_invoice", "inv_seller_invoice")) {
      String index = esShardingDataService.queryAllEsIndex(table, "", "").get(0);
      if (!client.indices().exists(new GetIndexRequest(index), RequestOptions.DEFAULT)) {
        client.indices().create(new CreateIndexRequest(index).mapping(MAPPING, XContentType.JSON), RequestOptions.DEFAULT);
      }
    }
  }

  private static long newId() {
    // Random ids in [2^40, 2^50) keep runs from clashing in the persistent index; all are below
    // 2^53, so they stay exact even where JSON numbers are read as doubles.
    return ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
  }

  /** Indexes the document, as the service's documents are stored (fastjson, dates as epoch milliseconds). */
  private void index(String table, long id, Object document) throws IOException {
    String index = esShardingDataService.queryAllEsIndex(table, "", "").get(0);
    // IMMEDIATE refresh makes the document searchable before the call returns, so the query that
    // follows sees it.
    client.index(new IndexRequest(index).id(String.valueOf(id)).source(JSON.toJSONString(document), XContentType.JSON)
        .setRefreshPolicy(WriteRequest.RefreshPolicy.IMMEDIATE), RequestOptions.DEFAULT);
  }

  /** A pending pre-invoice of a sales bill (AR) with no bill type, for the given purchaser, of the given org. */
  private long preInvoice(String purchaserName, long sysOrgId) throws IOException {
    // Stamped with the current time; the other overload lets a test set the creation time.
    return preInvoice(purchaserName, sysOrgId, new Date());
  }

  private long preInvoice(String purchaserName, long sysOrgId, Date createTime) throws IOException {
    PreInvoiceDocument document = new PreInvoiceDocument();
    document.setId(newId());
    document.setSellerGroupId(GROUP_ID);
    document.setSysOrgId(sysOrgId);
    document.setPurchaserName(purchaserName);
    document.setBusinessBillType("AR");
    document.setSalesbillType("");
    // The document's status field is a long, so the enum's Integer value is widened.
    document.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue().longValue());
    document.setAmountWithTax(new BigDecimal("113.00"));
    document.setCreateTime(createTime);
    index("inv_seller_pre_invoice", document.getId(), document);
    return document.getId();
  }

  /** A normal electronic invoice of a pre-invoice, of org 7311 of a group of its own (GROUP_ID + 2), for the given purchaser. */
  private InvSellerInvoiceDocument eInvoice(String purchaserName) {
    InvSellerInvoiceDocument invoice = new InvSellerInvoiceDocument();
    invoice.setId(newId());
    invoice.setPreInvoiceId(newId());
    invoice.setSellerGroupId(GROUP_ID + 2);
    invoice.setBusinessBillType("AR");
    invoice.setBillType("");
    invoice.setInvoiceOrigin("0");
    invoice.setStatus(InvoiceStatus.NORMAL.value());
    invoice.setSysOrgId(7311L);
    invoice.setInvoiceType("ce");
    // Number and code come from the id: id 1234567890123 gives number "67890123" and code
    // "3100123".
    invoice.setInvoiceNo(String.valueOf(invoice.getId() % 100000000));
    invoice.setInvoiceCode("3100" + invoice.getId() % 1000);
    invoice.setSaleListFileFlag((byte) 0);
    invoice.setAmountWithTax(new BigDecimal("113"));
    invoice.setAmountWithoutTax(new BigDecimal("100"));
    invoice.setTaxAmount(new BigDecimal("13"));
    invoice.setPurchaserName(purchaserName);
    invoice.setCreateTime(new Date());
    return invoice;
  }

  private JSONObject post(String path, String body) {
    return post(path, body, USER);
  }

  private JSONObject post(String path, String body, String user) {
    // The body goes out as a raw JSON string, and the answer is read as a string and parsed with
    // fastjson.
    return JSON.parseObject(rest.postForObject(path, new HttpEntity<>(body, headers(user)), String.class));
  }

  private static HttpHeaders headers(String user) {
    HttpHeaders headers = new HttpHeaders();
    headers.setContentType(MediaType.APPLICATION_JSON);
    headers.set("x-phoenix-userinfo", Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
    return headers;
  }

  /** Pre-invoice list and tab counts: the pending pre-invoices that match the condition come back, the others do not. */
  @Test
  void preInvoiceListAndSummaryComeFromTheIndex() throws IOException {
    // A new purchaser name per run, so documents left by earlier runs do not match the condition.
    String buyer = "buyer " + newId();
    long mine = preInvoice(buyer, 7311L);
    // An eq condition on a keyword field is an exact match, so this longer name does not match
    // buyer.
    long others = preInvoice("another " + buyer, 7311L);
    String groups = "\"queryWithAuth\":false,\"groups\":[[{\"fieldName\":\"purchaserName\",\"value\":[\"" + buyer + "\"],\"fieldQueryType\":\"eq\"}]]";

    JSONObject list = post("/ms/api/v1/preInvoice/query-by-condition", "{\"status\":\"pending_invoice\",\"pageNo\":1,\"pageSize\":10," + groups + "}");
    assertThat(list.getJSONObject("result").getJSONArray("preInvoices").toJavaList(JSONObject.class))
        .extracting(r -> r.getLong("id")).contains(mine).doesNotContain(others);

    JSONObject summary = post("/api/v1/invoice/preInvoice/summary-by-condition", "{\"status\":\"pending_invoice\"," + groups + "}");
    // Only mine is pending with that exact purchaser, so the pending tab counts 1.
    assertThat(summary.getJSONObject("result").getInteger("pendingInvoiceCount")).isEqualTo(1);
  }

  /** A creation-time range widens to whole days: the first and the last millisecond of the days are in it, whatever the given times' milliseconds. */
  @Test
  void preInvoiceListTakesTheWholeDaysOfTheCreationTimes() throws IOException {
    String buyer = "buyer " + newId();
    LocalDate day = LocalDate.of(2024, 3, 5);
    // One document at 00:00:00.000 and one at 23:59:59.999; the range 09:00:00.500 to 18:00:00.250
    // holds neither, so both come back only if the range widens to the whole day.
    long first = preInvoice(buyer, 7311L, Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    long last = preInvoice(buyer, 7311L, Date.from(day.atTime(23, 59, 59, 999_000_000).atZone(ZoneId.systemDefault()).toInstant()));
    long from = day.atTime(9, 0, 0, 500_000_000).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    long to = day.atTime(18, 0, 0, 250_000_000).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

    JSONObject list = post("/ms/api/v1/preInvoice/query-by-condition", "{\"status\":\"pending_invoice\",\"pageNo\":1,\"pageSize\":10,"
        + "\"createTime\":[" + from + "," + to + "],\"queryWithAuth\":false,\"groups\":[[{\"fieldName\":\"purchaserName\",\"value\":[\"" + buyer + "\"],\"fieldQueryType\":\"eq\"}]]}");
    assertThat(list.getJSONObject("result").getJSONArray("preInvoices").toJavaList(JSONObject.class))
        .extracting(r -> r.getLong("id")).containsExactlyInAnyOrder(first, last);
  }

  /** With the user's authorization, the list keeps the pre-invoices of the orgs the user center gives the user. */
  @Test
  void preInvoiceListKeepsTheUsersOrgs() throws IOException {
    long userId = newId();
    ConfigServiceProcess.STAND_INS.userCenter.putUser("{\"id\":\"" + userId + "\",\"tenantId\":\"" + GROUP_ID + "\","
        + "\"currentOrgs\":[{\"orgId\":7311,\"orgType\":0}],\"businessExtensionAttribute\":\"[]\"}");
    String buyer = "buyer " + newId();
    long mine = preInvoice(buyer, 7311L);
    long otherOrgs = preInvoice(buyer, 7312L);

    JSONObject list = post("/ms/api/v1/preInvoice/query-by-condition", "{\"status\":\"pending_invoice\",\"pageNo\":1,\"pageSize\":10,"
        + "\"queryWithAuth\":true,\"groups\":[[{\"fieldName\":\"purchaserName\",\"value\":[\"" + buyer + "\"],\"fieldQueryType\":\"eq\"}]]}",
        "{\"groupId\":" + GROUP_ID + ",\"userId\":" + userId + "}");
    assertThat(list.getJSONObject("result").getJSONArray("preInvoices").toJavaList(JSONObject.class))
        .extracting(r -> r.getLong("id")).contains(mine).doesNotContain(otherOrgs);
  }

  /** Invoice list: the user's invoice comes back from the index; a condition group without an issue date is refused. */
  @Test
  void invoiceListComesFromTheIndex() throws IOException {
    InvSellerInvoiceDocument invoice = new InvSellerInvoiceDocument();
    invoice.setId(newId());
    invoice.setSellerGroupId(GROUP_ID);
    invoice.setBusinessBillType("AR");
    invoice.setBillType("");
    invoice.setInvoiceOrigin("0");
    invoice.setPreInvoiceId(0L);
    invoice.setStatus(InvoiceStatus.NORMAL.value());
    invoice.setPurchaserName("es buyer");
    invoice.setCreateTime(new Date());
    index("inv_seller_invoice", invoice.getId(), invoice);

    // No condition groups and no authorization: the only invoice of GROUP_ID comes back, with code
    // 1.
    JSONObject list = post("/ms/api/v1/invoice/invoice/queryInvoice", "{\"pageNo\":1,\"pageSize\":10,\"queryWithAuth\":false}");
    assertThat(list.getInteger("code")).isEqualTo(1);
    assertThat(list.getJSONObject("result").getJSONArray("list").toJavaList(JSONObject.class))
        .extracting(r -> r.getLong("id")).containsExactly(invoice.getId());

    JSONObject refused = post("/ms/api/v1/invoice/invoice/queryInvoice",
        "{\"pageNo\":1,\"pageSize\":10,\"groups\":[[{\"fieldName\":\"purchaserName\",\"value\":[\"es buyer\"],\"fieldQueryType\":\"eq\"}]]}");
    // The same route, given a condition group without an issue date, answers code 0.
    assertThat(refused.getInteger("code")).isEqualTo(0);
  }

  /** UI test routes, as the seller: the invoices of a bill's two pre-invoices are found by the bill's number, and the red-flush one by its id. */
  @Test
  void theUiTestRoutesFindTheInvoicesOfABill() throws IOException {
    long userId = newId();
    // The group eInvoice writes, so the user center's tenant and the documents agree.
    long groupId = GROUP_ID + 2;
    ConfigServiceProcess.STAND_INS.userCenter.putUser("{\"id\":\"" + userId + "\",\"tenantId\":\"" + groupId + "\","
        + "\"currentOrgs\":[{\"orgId\":7311,\"orgType\":0}],\"businessExtensionAttribute\":\"[]\"}");
    long salesbillId = newId();
    // Two invoices of the same bill; each gets a pre-invoice row and a bill-detail row linking it
    // to the bill's id and to the number "UI" + id.
    for (String color : List.of("1", "3")) {
      InvSellerInvoiceDocument invoice = eInvoice("ui buyer");
      invoice.setInvoiceColor(color);
      index("inv_seller_invoice", invoice.getId(), invoice);
      jdbc.update("insert into inv_seller_pre_invoice (id, seller_group_id, status) values (?, ?, 6)", invoice.getPreInvoiceId(), groupId);
      jdbc.update("insert into inv_seller_pre_bill_detail (id, pre_invoice_id, salesbill_id, salesbill_no, seller_group_id) values (?, ?, ?, ?, ?)",
          newId(), invoice.getPreInvoiceId(), salesbillId, "UI" + salesbillId, groupId);
    }
    String user = "{\"groupId\":" + groupId + ",\"userId\":" + userId + "}";

    // The body is a JSON array of bill numbers.
    JSONObject found = post("/ms/api/v1/invoice/test/query-invoice", "[\"UI" + salesbillId + "\"]", user);
    // A GET, so the user header travels in an entity with no body.
    JSONObject redFlushed = JSON.parseObject(rest.exchange("/ms/api/v1/invoice/test/abandonOrHCCount?hcOrAbandon=1&salesbillId=" + salesbillId,
        HttpMethod.GET, new HttpEntity<>(headers(user)), String.class).getBody());

    assertThat(found.getInteger("code")).isEqualTo(1);
    assertThat(redFlushed.getInteger("code")).isEqualTo(1);
  }

  /** Dev-ops PDF: two invoices whose PDF requests the device takes answer ok; one whose voucher the device refuses answers its remark. */
  @Test
  void devOpsPdfAnswersTheRefusedRequestsOnly() throws IOException {
    String buyer = "pdf buyer " + newId();
    for (int i = 0; i < 2; i++) {
      InvSellerInvoiceDocument invoice = eInvoice(buyer);
      index("inv_seller_invoice", invoice.getId(), invoice);
    }
    InvSellerInvoiceDocument refused = eInvoice("refused " + buyer);
    refused.setChannel("V2");
    index("inv_seller_invoice", refused.getId(), refused);
    // Each request selects by its own exact purchaser name, so the refused invoice stays out of
    // the first call.
    String groups = "{\"groups\":[[{\"fieldName\":\"purchaserName\",\"value\":[\"%s\"],\"fieldQueryType\":\"eq\"}]]}";

    JSONObject taken = post("/ms/api/v1/invoice/devOps/generateEInvoicePDF", String.format(groups, buyer));
    JSONObject notTaken = post("/ms/api/v1/invoice/devOps/generateEInvoicePDF", String.format(groups, "refused " + buyer));

    assertThat(taken.getInteger("code")).isEqualTo(1);
    assertThat(notTaken.getInteger("code")).isEqualTo(0);
    // The message quotes the refused invoice's number, ending with a semicolon.
    assertThat(notTaken.getString("message")).isEqualTo("发票不存在: \"" + refused.getInvoiceNo() + "\";");
  }

  /** Out-batch list: the out batches of the invoices of the user's orgs come from the database with their totals, and a batch's invoices from the index. */
  @Test
  void outBatchesOfTheInvoicesComeWithTheirTotals() throws IOException {
    // GROUP_ID + 1 keeps this group's out batches and invoices apart from the other tests.
    long groupId = GROUP_ID + 1;
    long userId = newId();
    ConfigServiceProcess.STAND_INS.userCenter.putUser("{\"id\":\"" + userId + "\",\"tenantId\":\"" + groupId + "\","
        + "\"currentOrgs\":[{\"orgId\":7311,\"orgType\":0}],\"businessExtensionAttribute\":\"[]\"}");
    long outBatchNo = newId();
    InvSellerInvoiceDocument invoice = new InvSellerInvoiceDocument();
    invoice.setId(newId());
    invoice.setSellerGroupId(groupId);
    invoice.setBusinessBillType("AR");
    invoice.setBillType("");
    invoice.setInvoiceOrigin("0");
    invoice.setPreInvoiceId(0L);
    invoice.setStatus(InvoiceStatus.NORMAL.value());
    invoice.setOutBatchNo(outBatchNo);
    invoice.setSysOrgId(7311L);
    invoice.setCreateTime(new Date());
    index("inv_seller_invoice", invoice.getId(), invoice);
    InvSellerOutBatchEntity batch = new InvSellerOutBatchEntity();
    batch.setId(newId());
    batch.setOutBatchNo(outBatchNo);
    // Totals are stored as given (3 invoices against the single indexed one), so the check shows
    // they are read from the row, not counted from the index.
    batch.setTotalInvoices(3);
    batch.setTotalBlueInvoices(2);
    batch.setTotalRedInvoices(1);
    batch.setTotalAmount("300.00");
    batch.setTotalTex("39.00");
    batch.setTotalpricewithtax(new BigDecimal("339.00"));
    outBatchDao.insertSelective(batch);

    JSONObject page = post("/ms/api/v1/invoice/invoice/queryInvoiceBatchNos", "{\"pageNo\":1,\"pageSize\":10,\"userRole\":1}",
        "{\"groupId\":" + groupId + ",\"userId\":" + userId + "}");

    assertThat(page.getInteger("code")).isEqualTo(1);
    // The test reads the first entry, so the new batch must be the group's only one or the first
    // listed.
    JSONObject found = page.getJSONObject("result").getJSONArray("list").getJSONObject(0);
    assertThat(found.getLong("outBatchNo")).isEqualTo(outBatchNo);
    assertThat(found.getInteger("totalInvoices")).isEqualTo(3);
    assertThat(found.getInteger("totalBlueInvoices")).isEqualTo(2);
    assertThat(found.getInteger("totalRedInvoices")).isEqualTo(1);
    assertThat(found.getString("totalAmount")).isEqualTo("300.00");
    assertThat(found.getString("totalTex")).isEqualTo("39.00");
    // Compared by value, so 339 equals the stored 339.00.
    assertThat(found.getBigDecimal("totalpricewithtax")).isEqualByComparingTo("339");

    // the invoices of the out batch
    JSONObject invoices = post("/ms/api/v1/invoice/invoice/queryInvoicesByBatchNo", "{\"pageNo\":1,\"pageSize\":10,\"status\":1,\"outBatchNo\":" + outBatchNo + "}",
        "{\"groupId\":" + groupId + ",\"userId\":" + userId + "}");
    // The batch's invoices come from the index, filtered by the batch number on the invoice
    // document.
    assertThat(invoices.getInteger("code")).isEqualTo(1);
    assertThat(invoices.getJSONObject("result").getJSONArray("list").getJSONObject(0).getLong("id")).isEqualTo(invoice.getId());
  }
}
