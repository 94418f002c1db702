package com.calnelor.seller.invoice.files;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.phoenix.oss.LocalOssStore;
import com.calnelor.phoenix.sqs.SqsBroker;
import com.calnelor.seller.invoice.ConfigServiceProcess;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Invoice attachments, the sales-side invoice queries and the logistics status sync of the started
 * invoice service: attachment covers are fetched (from the object store, the stand-in of stubs/) into the
 * file store, invoices are found by id and by code and number, and a logistics message updates the
 * invoice's logistics status.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AttachmentSalesAndLogisticsTest {

  private static final long GROUP = 7301L;

  @Autowired
  private TestRestTemplate rest;

  @Autowired
  private InvSellerInvoiceDao invoiceDao;

  @Autowired
  private InvSellerInvoiceItemDao invoiceItemDao;

  @Autowired
  private JdbcTemplate jdbc;

  private static long newId() {
    return ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
  }

  private HttpEntity<Object> withUser(Object body) {
    UserInfo user = new UserInfo();
    user.setGroupId(GROUP);
    user.setUserId(5L);
    HttpHeaders headers = new HttpHeaders();
    headers.add(UserInfoHeader.NAME, UserInfoHeader.encode(user));
    return new HttpEntity<>(body, headers);
  }

  private Map<?, ?> post(String path, Object body) {
    return rest.postForObject(path, withUser(body), Map.class);
  }

  private InvSellerInvoiceEntity saveInvoice(String invoiceType) {
    InvSellerInvoiceEntity invoice = new InvSellerInvoiceEntity();
    invoice.setId(newId());
    invoice.setInvoiceNo(String.valueOf(invoice.getId() % 100000000));
    invoice.setInvoiceCode("3100" + (invoice.getId() % 1000));
    invoice.setInvoiceType(invoiceType);
    invoice.setStatus(1);
    invoice.setSellerGroupId(GROUP);
    invoice.setPreInvoiceId(newId());
    invoice.setAmountWithTax(new BigDecimal("113.00"));
    invoice.setAmountWithoutTax(new BigDecimal("100.00"));
    invoice.setTaxAmount(new BigDecimal("13.00"));
    invoice.setPurchaserName("buyer");
    invoice.setSalesbillId(String.valueOf(invoice.getId()));
    invoiceDao.insertSelective(invoice);
    return invoice;
  }

  /** An item of 2 x 50 at 13 %. */
  private void saveItem(InvSellerInvoiceEntity invoice) {
    InvSellerInvoiceItemEntity item = new InvSellerInvoiceItemEntity();
    item.setId(newId());
    item.setInvoiceId(invoice.getId());
    item.setSellerGroupId(GROUP);
    item.setCargoName("goods");
    item.setQuantity(new BigDecimal("2.000000"));
    item.setUnitPrice(new BigDecimal("50"));
    item.setTaxRate(new BigDecimal("0.13"));
    item.setAmountWithoutTax(new BigDecimal("100"));
    item.setTaxAmount(new BigDecimal("13"));
    item.setAmountWithTax(new BigDecimal("113"));
    item.setDeduction(BigDecimal.ZERO);
    invoiceItemDao.insertSelective(item);
  }

  /** Attachments: a cover is fetched from its URL into the file store; query and download info name the stored file. */
  @Test
  void aSavedCoverIsStoredAndListedForDownload() throws Exception {
    byte[] content = "cover-image".getBytes(StandardCharsets.UTF_8);
    ConfigServiceProcess.STAND_INS.files.put("seller-invoice", "covers/c1.png", content);
    long batchNo = newId();
    Map<String, Object> file = Map.of("fileBaseUrl", ConfigServiceProcess.STAND_INS.url() + "/seller-invoice/",
        "fileDirectory", "covers/", "uploadFileName", "c1.png", "originFileName", "封面.png");
    Map<?, ?> saved = post("/ms/api/v1/invoice/attachment/saveAttachment", Map.of("batchNo", batchNo, "fileType", 1, "fileInfoList", List.of(file)));
    assertThat(saved.get("code")).isEqualTo(1);

    Map<?, ?> listed = post("/ms/api/v1/invoice/attachment/getAttachment", Map.of("batchNo", batchNo));
    Map<?, ?> download = post("/ms/api/v1/invoice/attachment/getDownloadInfo", Map.of("batchNo", batchNo));

    Map<?, ?> listedFile = (Map<?, ?>) ((List<?>) ((Map<?, ?>) listed.get("result")).get("fileInfoList")).get(0);
    assertThat(listedFile.get("originFileName")).isEqualTo("封面.png");
    Map<?, ?> downloadFile = (Map<?, ?>) ((List<?>) download.get("result")).get(0);
    String key = (String) downloadFile.get("key");
    assertThat(key).endsWith("c1.png").isEqualTo(listedFile.get("url"));
    assertThat(Files.readAllBytes(LocalOssStore.fileOf(key).toPath())).isEqualTo(content);
  }

  /** Attachments: a query without a batch number is refused, and a batch with no attachment has none. */
  @Test
  void attachmentQueriesNeedAKnownBatch() {
    assertThat(post("/ms/api/v1/invoice/attachment/getAttachment", Map.of()).get("message")).isEqualTo("批次号不能为空");
    assertThat(post("/ms/api/v1/invoice/attachment/getDownloadInfo", Map.of("batchNo", newId())).get("message")).isEqualTo("发票附件不存在");
  }

  /**
   * Sales: an invoice is found by id with its items (quantity and rate as text; service route; items also when the
   * request leaves the flag out) and by code and number
   * (app route, and the service route that also takes original numbers, with no other criteria); an unknown one is not.
   */
  @Test
  void invoicesAreFoundByIdAndByCodeAndNumber() {
    InvSellerInvoiceEntity invoice = saveInvoice("c");
    saveItem(invoice);

    Map<?, ?> byId = post("/ms/api/v1/invoice/invoiceSales/queryInvoicesByIds", Map.of("invoiceIds", List.of(invoice.getId()), "queryItem", true));
    Map<?, ?> byCode = post("/api/v1/invoice/invoiceSales/queryInvoicesByCodeAndNo",
        Map.of("invoiceUnqiueInfo", List.of(Map.of("invoiceNo", invoice.getInvoiceNo(), "invoiceCode", invoice.getInvoiceCode())), "queryItem", false));
    Map<?, ?> byCodeOrOriginal = post("/ms/api/v1/invoice/invoiceSales/queryInvoicesByCodeAndNoOrOrigCodeAndNo",
        Map.of("invoiceUnqiueInfo", List.of(Map.of("invoiceNo", invoice.getInvoiceNo(), "invoiceCode", invoice.getInvoiceCode()))));
    Map<?, ?> unknown = post("/ms/api/v1/invoice/invoiceSales/queryInvoicesByIds", Map.of("invoiceIds", List.of(newId()), "queryItem", false));
    Map<?, ?> byIdWithItemsByDefault = post("/ms/api/v1/invoice/invoiceSales/queryInvoicesByIds", Map.of("invoiceIds", List.of(invoice.getId())));

    assertThat(byId.get("code")).isEqualTo(1);
    assertThat(invoicesOf(byId).get(0).get("invoice")).extracting("invoiceNo").isEqualTo(invoice.getInvoiceNo());
    Map<?, ?> item = (Map<?, ?>) ((List<?>) invoicesOf(byId).get(0).get("items")).get(0);
    assertThat(item.get("quantity")).isEqualTo("2");
    assertThat(item.get("taxRateStr")).isEqualTo("13%");
    assertThat(invoicesOf(byCode).get(0).get("invoice")).extracting("invoiceCode").isEqualTo(invoice.getInvoiceCode());
    assertThat(invoicesOf(byCodeOrOriginal).get(0).get("invoice")).extracting("invoiceNo").isEqualTo(invoice.getInvoiceNo());
    assertThat((List<?>) invoicesOf(byIdWithItemsByDefault).get(0).get("items")).hasSize(1);
    assertThat(unknown.get("code")).isEqualTo(0);
    assertThat(unknown.get("message")).isEqualTo("查询的发票不存在");
  }

  /** Sales: the invoices of a bill and the matched invoices by page come with their items' rate and tax as text. */
  @Test
  void invoicesOfABillAndMatchedInvoicesShowTheirItemsRates() {
    InvSellerInvoiceEntity invoice = saveInvoice("c");
    saveItem(invoice);

    Map<?, ?> ofBill = post("/ms/api/v1/invoice/invoiceSales/queryInvoicesByBillId", Map.of("billId", invoice.getId()));
    Map<?, ?> matched = post("/ms/api/v1/invoice/invoiceSales/querySalesMatchInvoicesByPage",
        Map.of("invoiceIds", List.of(invoice.getId()), "pageNo", 1, "pageSize", 10));

    for (Map<?, ?> reply : List.of(ofBill, matched)) {
      assertThat(reply.get("code")).isEqualTo(1);
      Map<?, ?> item = (Map<?, ?>) ((List<?>) invoicesOf(reply).get(0).get("items")).get(0);
      assertThat(item.get("taxRateStr")).isEqualTo("13%");
      assertThat(item.get("taxAmountStr")).isEqualTo("13.00");
    }
  }

  @SuppressWarnings("unchecked")
  private static List<Map<String, Object>> invoicesOf(Map<?, ?> reply) {
    return (List<Map<String, Object>>) ((Map<?, ?>) reply.get("result")).get("invoices");
  }

  /** Logistics: a goods message updates the invoice's logistics status and logs the hand-on to the gateway queue. */
  @Test
  void aLogisticsMessageUpdatesTheInvoiceStatus() throws InterruptedException {
    InvSellerInvoiceEntity invoice = saveInvoice("s");
    String goods = "[{\"invoiceNo\":\"" + invoice.getInvoiceNo() + "\",\"invoiceCode\":\"" + invoice.getInvoiceCode()
        + "\",\"senderGroupId\":" + GROUP + ",\"businessLgtStatus\":3}]";

    SqsBroker.send("tower_logistics_seller", goods, Map.of("type", "goods"));

    Integer status = null;
    for (int i = 0; i < 50 && status == null; i++) {
      Thread.sleep(200);
      status = jdbc.queryForObject("select business_lgt_status from inv_seller_invoice where id = ?", Integer.class, invoice.getId());
    }
    assertThat(status).isEqualTo(3);
  }

  /** Logistics: electronic invoices are never pushed to logistics. */
  @Test
  void anElectronicInvoiceIsNotPushedToLogistics() {
    InvSellerInvoiceEntity invoice = saveInvoice("ce");

    Map<?, ?> pushed = post("/ms/api/v1/invoiceLogistics/pushInvoiceData",
        Map.of("invoiceNo", invoice.getInvoiceNo(), "invoiceCode", invoice.getInvoiceCode(), "fileType", 2, "sender", 1));

    assertThat(pushed.get("code")).isEqualTo(0);
    assertThat(pushed.get("message")).isEqualTo("增值税电子发票不推送物流");
  }
}
