/*
 * Drives the service's PDF, logistics, mail and notify paths from inside the test JVM: each test
 * seeds invoice, PDF-request, operation or notify-log rows through the DAOs or JdbcTemplate, then
 * either calls a listener, job or service bean directly, posts to a route, or publishes with
 * SqsBroker and polls the database until the service has written its answer. All outside HTTP
 * services resolve to the one shared OUTSIDE process, whose canned replies (vouchers, paper PDFs)
 * the tests preset and whose recorded requests and sent messages they read back. Rows get random
 * ids under GROUP, so tests can share one database without clearing it.
 */
package com.calnelor.seller.invoice.files;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.seller.invoice.ConfigServiceProcess;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.standin.StandIns;
import com.calnelor.phoenix.sqs.SqsBroker;
import com.calnelor.seller.invoice.job.PDFRetryJob;
import com.calnelor.seller.invoice.job.PDFSendCooperationJob;
import com.calnelor.seller.invoice.listener.GenPdfSuccessListener;
import com.calnelor.seller.invoice.listener.rabbitmq.DealPdfReqListener;
import com.calnelor.seller.invoice.listener.rabbitmq.DevOpsGenerateInvoicePDFListener;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.service.impl.InvoiceSharingService;
import com.calnelor.seller.invoice.service.sales.SellerInvoiceNotifyService;
import com.calnelor.seller.invoice.service.sales.SellerPreInvoiceNotifyService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The invoice file and notify jobs of the started invoice service against the outside services
 * (tax device gateway, logistics gateway, data distribute service), played by the stand-ins of stubs/:
 * electronic-invoice PDFs are requested and their results stored, failed requests are retried and
 * stale ones timed out, paper-invoice PDFs are fetched, paper invoices are pushed to logistics,
 * and failed notifications are sent again.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PdfAndNotifyJobsTest {

  /**
   * The same object ConfigServiceProcess holds for other test classes, so its recorded messages
   * may already hold other tests' traffic; tests either count before acting or filter by their own
   * invoice number.
   */
  static final StandIns OUTSIDE = ConfigServiceProcess.STAND_INS;

  /**
   * Registered before the context starts, so the clients for making out invoices, login, the user
   * center, the distribute service, the notice service and invoice sharing all call OUTSIDE; the
   * suppliers read its URL only when the properties are resolved.
   */
  @DynamicPropertySource
  static void outside(DynamicPropertyRegistry registry) {
    registry.add("invoice.makeout.base.url", OUTSIDE::url);
    registry.add("invoice.makeout.login.url", () -> OUTSIDE.url() + "/api/client/login");
    registry.add("invoice.makeout.cherry.base.url", OUTSIDE::url);
    registry.add("user-center.url", OUTSIDE::url);
    registry.add("distribute.service.url", OUTSIDE::url);
    registry.add("phoenix-notice-service.ribbon.listOfServers", () -> OUTSIDE.url().replaceFirst("^http://", ""));
    registry.add("invoice-sharing.login.url", OUTSIDE::url);
  }

  /**
   * Tenant of every invoice, PDF request and operation seeded here; the retry test deletes all PDF
   * requests of this group.
   */
  private static final long GROUP = 7401L;

  @Autowired
  private TestRestTemplate rest;

  @Autowired
  private JdbcTemplate jdbc;

  @Autowired
  private InvSellerInvoiceDao invoiceDao;

  @Autowired
  private DevOpsGenerateInvoicePDFListener devOpsPdfListener;

  @Autowired
  private DealPdfReqListener dealPdfReqListener;

  @Autowired
  private GenPdfSuccessListener genPdfSuccessListener;

  @Autowired
  private UserInfoHolder<UserInfo> userInfoHolder;

  @Autowired
  private InvSellerOperationDao operationDao;

  @Autowired
  private PDFRetryJob pdfRetryJob;

  @Autowired
  private PDFSendCooperationJob sendCooperationJob;

  @Autowired
  private SellerInvoiceNotifyService invoiceNotifyService;

  @Autowired
  private SellerPreInvoiceNotifyService preInvoiceNotifyService;

  @Autowired
  private InvoiceSharingService invoiceSharingService;

  /**
   * Ids between 2^40 and 2^50 make clashes with earlier runs on a reused database unlikely;
   * saveInvoice derives the invoice number and code from this id.
   */
  private static long newId() {
    return ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
  }

  private InvSellerInvoiceEntity saveInvoice(String invoiceType) {
    InvSellerInvoiceEntity invoice = new InvSellerInvoiceEntity();
    invoice.setId(newId());
    // Number is the id's last eight digits and code is 4400 plus the id mod 1000, unpadded: id
    // 1099511628776 gives number 11628776 and code 4400776.
    invoice.setInvoiceNo(String.valueOf(invoice.getId() % 100000000));
    invoice.setInvoiceCode("4400" + (invoice.getId() % 1000));
    invoice.setInvoiceType(invoiceType);
    invoice.setStatus(1);
    invoice.setSellerGroupId(GROUP);
    // Set explicitly because insertSelective leaves null fields out of the insert, so these
    // columns would otherwise take their database defaults.
    invoice.setSysOrgId(11L);
    invoice.setSaleListFileFlag((byte) 0);
    invoice.setRedFlag(0);
    invoice.setPreInvoiceId(newId());
    invoice.setAmountWithTax(new BigDecimal("113.00"));
    invoice.setAmountWithoutTax(new BigDecimal("100.00"));
    invoice.setTaxAmount(new BigDecimal("13.00"));
    invoice.setSellerName("seller");
    invoice.setSellerTaxNo("91440000MA1FL0TEST");
    invoice.setPurchaserName("buyer");
    invoiceDao.insertSelective(invoice);
    return invoice;
  }

  /**
   * Seeds a request row by SQL with retry 1, no retries yet, a fresh random serial number, task 0
   * and remark 'seeded'; the caller picks result, send_cooperation and the start time in epoch
   * milliseconds, and reads the serial number back with pdfRequest.
   */
  private long savePdfRequest(long invoiceId, int result, int sendCooperation, long startTime) {
    long id = newId();
    jdbc.update("insert into inv_invoice_pdf_request (id, invoice_id, result, retry, retry_times, seller_group_id, send_cooperation, serial_no, start_time, task_id, remark)"
        + " values (?, ?, ?, 1, 0, ?, ?, ?, ?, 0, 'seeded')", id, invoiceId, result, GROUP, sendCooperation, newId(), startTime);
    return id;
  }

  private Map<String, Object> pdfRequest(long id) {
    return jdbc.queryForMap("select * from inv_invoice_pdf_request where id = ?", id);
  }

  /**
   * Polls up to 150 times with 200 ms pauses, about 30 seconds, and returns the first non-null
   * value or null when time runs out; a condition that is only false must be mapped to null or the
   * loop stops at once.
   */
  private static <T> T await(Supplier<T> value) throws InterruptedException {
    T found = null;
    for (int i = 0; i < 150 && found == null; i++) {
      found = value.get();
      if (found == null) {
        Thread.sleep(200);
      }
    }
    return found;
  }

  private String pdfPathOf(long invoiceId) {
    return jdbc.queryForObject("select pdf_path from inv_seller_invoice where id = ?", String.class, invoiceId);
  }

  /** Electronic PDF: the dev-ops request asks the tax device for the PDF (an accepted request sends the user no failure file); its result stores the PDF on the invoice. */
  @Test
  void aRequestedPdfIsStoredWhenItsResultArrives() throws InterruptedException {
    InvSellerInvoiceEntity invoice = saveInvoice("ce");
    // Counted first so the later size check ignores notices other tests already caused on the
    // shared OUTSIDE.
    int notices = OUTSIDE.messages.sent("notice").size();

    // Called directly with a JSON array of code and number pairs, bypassing the broker.
    devOpsPdfListener.onMessage(new Message(("[{\"invoiceCode\":\"" + invoice.getInvoiceCode() + "\",\"invoiceNo\":\""
        + invoice.getInvoiceNo() + "\"}]").getBytes(StandardCharsets.UTF_8), new MessageProperties()));

    // The service writes its own request row, and fills result, after the listener returns, so the
    // test waits for it; that row's serial number is what ties the result message back to it.
    Map<String, Object> request = await(() -> jdbc.queryForList(
        "select * from inv_invoice_pdf_request where invoice_id = ? and result is not null", invoice.getId()).stream().findFirst().orElse(null));
    assertThat(request).isNotNull();
    assertThat(OUTSIDE.messages.sent("notice")).hasSize(notices);
    // The serial number goes in unquoted, as a JSON number, and the PDF URL sits under
    // voucher.pdf.
    String result = "{\"code\":\"TXWR000000\",\"result\":{\"serialNo\":" + request.get("serial_no")
        + ",\"voucher\":{\"pdf\":{\"pdfUrl\":\"http://files.local/e.pdf\"}}}}";
    SqsBroker.send("phoenix-standard-generatePdf-result", result, Map.of());

    // The result queue is consumed asynchronously, so the invoice's pdf_path is polled rather than
    // read once.
    assertThat(await(() -> pdfPathOf(invoice.getId()))).isEqualTo("http://files.local/e.pdf");
    assertThat(pdfRequest((Long) request.get("id")).get("result")).isEqualTo(1);
  }

  /** Electronic PDF: a result carrying the tolerated PDF error code marks the request failed with its message. */
  @Test
  void aPdfErrorResultMarksTheRequestFailed() throws InterruptedException {
    InvSellerInvoiceEntity invoice = saveInvoice("ce");
    // A pending request (result 0) whose serial number the error message then names.
    long requestId = savePdfRequest(invoice.getId(), 0, 0, System.currentTimeMillis());
    Object serialNo = pdfRequest(requestId).get("serial_no");

    SqsBroker.send("phoenix-standard-generatePdf-result",
        "{\"code\":\"TX9998\",\"message\":\"版式文件生成失败\",\"result\":{\"serialNo\":" + serialNo + "}}", Map.of());

    // The boolean check is turned into true or null so await keeps polling until result becomes 2,
    // the value this test's comment calls failed.
    assertThat(await(() -> Objects.equals(pdfRequest(requestId).get("result"), 2) ? true : null)).isTrue();
    assertThat(pdfRequest(requestId).get("remark")).isEqualTo("版式文件生成失败");
    assertThat(pdfPathOf(invoice.getId())).isNull();
  }

  /** pdfRetryJob asks the tax device again for a failed PDF under a new serial number; sendCooperationJob times out a stale request. */
  @Test
  void failedPdfRequestsAreRetriedAndStaleOnesTimedOut() {
    // Clears requests of GROUP left by earlier tests or runs before seeding one failed request
    // (result 2) and one pending request with send_cooperation 1.
    jdbc.update("delete from inv_invoice_pdf_request where seller_group_id = ?", GROUP);
    InvSellerInvoiceEntity invoice = saveInvoice("ce");
    long failed = savePdfRequest(invoice.getId(), 2, 0, System.currentTimeMillis());
    Object oldSerialNo = pdfRequest(failed).get("serial_no");
    // Started 120000 ms, two minutes, before now.
    long stale = savePdfRequest(saveInvoice("ce").getId(), 0, 1, System.currentTimeMillis() - 120000L);

    // Both jobs run synchronously on the test thread with an empty parameter, so the rows can be
    // checked right after.
    pdfRetryJob.execute("");
    sendCooperationJob.execute("");

    Map<String, Object> retried = pdfRequest(failed);
    assertThat(retried.get("result")).isEqualTo(0);
    assertThat(retried.get("retry_times")).isEqualTo(1);
    assertThat(retried.get("serial_no")).isNotEqualTo(oldSerialNo);
    // The gateway records request bodies per path; the retried request must carry the new serial
    // number as requestSerialNo.
    assertThat(OUTSIDE.gateway.taken("/output/invoice/generate-pdf")).anyMatch(request -> request.contains("requestSerialNo=" + retried.get("serial_no")));
    assertThat(pdfRequest(stale).get("result")).isEqualTo(3);
  }

  /** Electronic PDF: the PDF hand-on message fills the missing preview image of an OFD-only invoice from the tax device's voucher. */
  @Test
  void theHandOnFillsThePreviewImageOfAnOfdInvoice() {
    InvSellerInvoiceEntity invoice = saveInvoice("ce");
    // Only an OFD path is set and invoice_url stays empty; the voucher preset next, matched by
    // invoice number, supplies the image URL.
    jdbc.update("update inv_seller_invoice set ofd_path = 'http://files.local/e.ofd' where id = ?", invoice.getId());
    OUTSIDE.gateway.putVoucher("{\"invoiceNo\":\"" + invoice.getInvoiceNo() + "\",\"image\":{\"imageUrl\":\"http://files.local/e.png\"}}");
    MessageProperties properties = new MessageProperties();
    properties.setHeader("invoiceId", invoice.getId());
    // handleMsg takes the invoice id and the user from headers, so the body is just an empty JSON
    // object.
    properties.setHeader("userInfo", "{\"groupId\":" + GROUP + "}");

    dealPdfReqListener.handleMsg(new Message("{}".getBytes(StandardCharsets.UTF_8), properties));

    assertThat(jdbc.queryForObject("select invoice_url from inv_seller_invoice where id = ?", String.class, invoice.getId()))
        .isEqualTo("http://files.local/e.png");
  }

  /** Electronic PDF: a hand-on message for an invoice that has no file yet leaves no user on the listener's thread. */
  @Test
  void theHandOnOfAnInvoiceWithoutFilesLeavesNoUserBehind() {
    InvSellerInvoiceEntity invoice = saveInvoice("ce");
    MessageProperties properties = new MessageProperties();
    properties.setHeader("invoiceId", invoice.getId());
    properties.setHeader("userInfo", "{\"groupId\":" + GROUP + "}");
    // Cleared first, so a user found after the call can only have been left by handleMsg, which
    // runs on this same thread.
    userInfoHolder.clearContext();

    dealPdfReqListener.handleMsg(new Message("{}".getBytes(StandardCharsets.UTF_8), properties));

    assertThat(userInfoHolder.get()).isNull();
  }

  /** Mail through invoice sharing: an invoice the sharing service can't be asked about (no such service here) is reported as not sent. */
  @Test
  void aMailThatInvoiceSharingCannotTakeIsReportedFailed() {
    InvSellerInvoiceEntity invoice = saveInvoice("ce");

    // The first element of the tuple is whether the mail went out.
    Tuple2<Boolean, String> sent = invoiceSharingService.addOrSendEmail(List.of(invoice), List.of("buyer@mail.local"), List.of());

    assertThat(sent._1).isFalse();
  }

  /** Preview image: regenerating the image of an invoice whose PDF can't be fetched keeps the image it had. */
  @Test
  void aFailedImageRegenerationKeepsTheImage() {
    InvSellerInvoiceEntity invoice = saveInvoice("ce");
    // pdf_path names a file OUTSIDE cannot serve, while invoice_url holds the image that must
    // survive.
    jdbc.update("update inv_seller_invoice set pdf_path = ?, invoice_url = 'http://files.local/kept.png' where id = ?",
        OUTSIDE.url() + "/files/missing.pdf", invoice.getId());

    // The route takes the group in the path and invoice ids as strings; its reply is not checked,
    // only the row afterwards.
    rest.postForObject("/api/v1/invoice/generate-pdf-image/" + GROUP, List.of(String.valueOf(invoice.getId())), String.class);

    assertThat(jdbc.queryForObject("select invoice_url from inv_seller_invoice where id = ?", String.class, invoice.getId()))
        .isEqualTo("http://files.local/kept.png");
  }

  /** Electronic PDF: a PDF-made message stores the PDF on the invoice of the operation that asked for it. */
  @Test
  void aPdfMadeMessageStoresThePdfOfTheOperation() {
    InvSellerInvoiceEntity invoice = saveInvoice("ce");
    // The operation links a serial number to the invoice through businnessId; the listener finds
    // the invoice by the serialNo in the message.
    InvSellerOperationEntity operation = new InvSellerOperationEntity();
    operation.setId(newId());
    operation.setSerialNo(newId());
    operation.setBusinnessId(invoice.getId());
    operation.setSellerGroupId(GROUP);
    operationDao.insertSelective(operation);
    String pdfUrl = OUTSIDE.url() + "/files/g.pdf";

    // Here the serial number is sent as a JSON string, unlike the numeric one in the generatePdf
    // result.
    genPdfSuccessListener.generatePdfMsg(MessageBuilder.withPayload(("{\"result\":{\"serialNo\":\"" + operation.getSerialNo()
        + "\",\"pdfUrl\":\"" + pdfUrl + "\"}}").getBytes(StandardCharsets.UTF_8)).build());

    assertThat(pdfPathOf(invoice.getId())).isEqualTo(pdfUrl);
  }

  /** Paper PDF: the auto-PDF route stores the PDF the tax device makes for a paper invoice; an unknown invoice is refused. */
  @Test
  void aPaperInvoicePdfIsStored() {
    InvSellerInvoiceEntity invoice = saveInvoice("c");
    // The preset paper PDF is matched by invoice number when the service asks the gateway.
    OUTSIDE.gateway.putPaperPdf("{\"invoiceNo\":\"" + invoice.getInvoiceNo() + "\",\"pdfUrl\":\"http://files.local/paper.pdf\"}");

    Map<?, ?> made = rest.postForObject("/ms/api/v1/invoice/autoPdf/autoGeneratePdf",
        Map.of("invoice", Map.of("invoiceNo", invoice.getInvoiceNo(), "invoiceCode", invoice.getInvoiceCode(), "invoiceType", "c")), Map.class);
    // Number and code "0" match no seeded invoice, so the route answers with its not-found
    // message.
    Map<?, ?> unknown = rest.postForObject("/ms/api/v1/invoice/autoPdf/autoGeneratePdf",
        Map.of("invoice", Map.of("invoiceNo", "0", "invoiceCode", "0")), Map.class);

    assertThat(made.get("code")).isEqualTo(1);
    assertThat(pdfPathOf(invoice.getId())).isEqualTo("http://files.local/paper.pdf");
    assertThat(unknown.get("message")).isEqualTo("查无此发票");
  }

  /** Logistics: a special paper invoice is pushed to the logistics gateway as two sheets. */
  @Test
  void aPaperInvoiceIsPushedToLogistics() {
    InvSellerInvoiceEntity invoice = saveInvoice("s");

    Map<?, ?> pushed = rest.postForObject("/ms/api/v1/invoiceLogistics/pushInvoiceData",
        Map.of("invoiceNo", invoice.getInvoiceNo(), "invoiceCode", invoice.getInvoiceCode(), "fileType", 2, "sender", 1), Map.class);

    assertThat(pushed.get("code")).isEqualTo(1);
    // Filtered by invoice number because the shared logistics list holds other tests' messages;
    // one message per sheet, numbered 1 and 2.
    assertThat(OUTSIDE.messages.sent("logistics")).filteredOn(g -> g.contains(invoice.getInvoiceNo()))
        .hasSize(2).anySatisfy(g -> assertThat(g).contains("\"invoiceSheet\":1")).anySatisfy(g -> assertThat(g).contains("\"invoiceSheet\":2"));
  }

  /** Notify schedules: a failed invoice or pre-invoice notification older than one period is sent again and marked done. */
  @Test
  void failedNotificationsAreSentAgain() {
    // The customer number C-7401 lets the final check pick this test's messages out of the shared
    // distribute list.
    String content = "{\"eventType\":\"invoice_notify_event\",\"eventProperties\":{\"customerNo\":\"C-" + GROUP + "\"},\"response\":{\"code\":1}}";
    long invoiceLog = newId();
    long preInvoiceLog = newId();
    // process_status 1 with times two hours back, older than one schedule period, so both resend
    // schedules take these rows.
    jdbc.update("insert into inv_seller_invoice_notify_log (id, content, event_type, invoice_id, process_status, create_time, update_time)"
        + " values (?, ?, 'invoice_notify_event', 0, 1, now() - interval 2 hour, now() - interval 2 hour)", invoiceLog, content);
    jdbc.update("insert into inv_seller_pre_invoice_notify_log (id, content, event_type, pre_invoice_id, process_status, create_time, update_time)"
        + " values (?, ?, 'pre_invoice_notify_event', 0, 1, now() - interval 2 hour, now() - interval 2 hour)", preInvoiceLog, content);

    invoiceNotifyService.scheduleResendError();
    preInvoiceNotifyService.scheduleResendError();

    // 2 is the status both rows must reach after the resend.
    assertThat(jdbc.queryForObject("select process_status from inv_seller_invoice_notify_log where id = ?", Integer.class, invoiceLog)).isEqualTo(2);
    assertThat(jdbc.queryForObject("select process_status from inv_seller_pre_invoice_notify_log where id = ?", Integer.class, preInvoiceLog)).isEqualTo(2);
    // At least two, one per log, since earlier runs may have left matching messages too.
    assertThat(OUTSIDE.messages.sent("distribute")).filteredOn(c -> c.contains("C-" + GROUP)).hasSizeGreaterThanOrEqualTo(2);
  }
}
