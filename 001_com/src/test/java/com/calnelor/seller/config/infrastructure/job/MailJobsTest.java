/*
 * Runs the daily and monthly mail jobs inside one Spring context that listens on a port picked at
 * class load, and the jobs send their invoice query to that same port, where the nested
 * InvoiceService controller answers. Each test first inserts a config row and an active mail rule
 * under a fresh id. It then seeds InvoiceService.invoices, calls execute with that id, and checks
 * three things: the request recorded in InvoiceService.queries, the e-mails the message center
 * received after the setup snapshot, and the log_notice_event rows above the recorded maximum id.
 * The two static lists are shared by the test thread and the server's request threads, so setup
 * empties them before each test. The last test instead drives the xxl-job admin through the
 * application's /taskDemo routes.
 */
package com.calnelor.seller.config.infrastructure.job;

import com.netflix.config.ConcurrentCompositeConfiguration;
import com.netflix.config.ConfigurationManager;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.bizorder.settings.SettingsTestBase;
import com.calnelor.seller.config.SellerConfigApplication;
import com.calnelor.seller.config.job.MailDailyJob;
import com.calnelor.seller.config.job.MailMonthlyJob;
import com.calnelor.seller.config.util.XxlJobUtil;
import com.calnelor.standin.MessageCenterStandIn;
import com.calnelor.standin.XxlJobAdminStandIn;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.xxl.job.core.biz.model.ReturnT;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The daily and monthly invoice mail jobs, run as the xxl-job executor runs them, on a mail rule in
 * MariaDB. The message center (login, e-mail) and the xxl-job admin are the stand-ins of stubs/; the seller
 * invoice service (its invoice query), the other program of this project, answers from this test's invoices.
 */
@SpringBootTest(classes = {SellerConfigApplication.class, MailJobsTest.InvoiceService.class},
    webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
class MailJobsTest {

  // Fixed once per class, before the context starts, because the property source and the Ribbon
  // override below must both name the same number.
  private static final int PORT = freePort();
  // Both fixtures come from the shared test base, so mails and executor registrations can
  // accumulate from earlier tests; the snapshots taken in setup account for that.
  private static final MessageCenterStandIn MESSAGES = SettingsTestBase.Companion.getSTAND_INS().messages;
  private static final XxlJobAdminStandIn ADMIN = SettingsTestBase.Companion.getSTAND_INS().xxlJobAdmin;

  @DynamicPropertySource
  static void standIns(DynamicPropertyRegistry registry) {
    // With DEFINED_PORT the application binds server.port, so a query sent to localhost:PORT lands
    // on InvoiceService inside this same context.
    registry.add("server.port", () -> PORT);
    registry.add("phoenix-seller-invoice-service.ribbon.listOfServers", () -> "localhost:" + PORT);
    // Ribbon reads its server lists from the JVM-wide Archaius config, which an earlier test context may have filled
    ((ConcurrentCompositeConfiguration) ConfigurationManager.getConfigInstance())
        .setOverrideProperty("phoenix-seller-invoice-service.ribbon.listOfServers", "localhost:" + PORT);
    // The message API, both login URLs and the xxl-job admin all resolve to the one base URL of
    // the shared fixtures, with the admin under its /xxl-job-admin path.
    String outside = SettingsTestBase.Companion.getSTAND_INS().url();
    registry.add("message.api.url", () -> outside);
    registry.add("message.login.url", () -> outside + "/api/client/login");
    registry.add("invoice.makeout.login.url", () -> outside + "/api/client/login");
    registry.add("xxl.job.admin.addresses", () -> outside + "/xxl-job-admin");
  }

  @Autowired
  private TestRestTemplate rest;

  @Autowired
  private MailDailyJob mailDailyJob;

  @Autowired
  private MailMonthlyJob mailMonthlyJob;

  @Autowired
  private JdbcTemplate jdbcTemplate;

  private long configId;

  /** the e-mails the message center had before the test */
  private int mailsBefore;

  /** the last notice event row before the test */
  private long eventsBefore;

  @BeforeEach
  void mailRule() {
    // The static lists outlive each test, so without clearing them one test's invoices and
    // recorded queries would leak into the next test's counts.
    InvoiceService.invoices.clear();
    InvoiceService.queries.clear();
    // Snapshot taken before the job runs: mails() later skips this many entries, so only mails
    // sent by this test are checked.
    mailsBefore = MESSAGES.sent("email").size();
    // COALESCE turns the NULL that MAX gives on an empty table into 0, so queryForObject yields a
    // Long and noticeReceivers compares against 0.
    eventsBefore = jdbcTemplate.queryForObject("SELECT COALESCE(MAX(log_notice_id), 0) FROM log_notice_event", Long.class);
    // For a non-negative nanoTime the remainder lies in 0..89_999_999, giving ids from 900_000_000
    // to 989_999_999 and a distinct config id per test.
    configId = 900_000_000L + System.nanoTime() % 90_000_000L;
    // Seller S1, purchaser P1 and salesbill type T are the values the daily test later expects in
    // the invoice query as sellerTaxNo, purTaxNo and billType.
    jdbcTemplate.update("INSERT INTO cfg_config (config_id, config_type, status, seller_tax_no, purchaser_tax_no, invoice_type,"
        + " salesbill_type, business_bill_type, seller_group_id, purchaser_group_id) VALUES (?, 1, 1, 'S1', 'P1', 'c', 'T', 'AP', 1, 2)",
        configId);
    // The rule is active (status 1) and set to pick the address on the bill and to use the custom
    // list, which holds the one address passed; so two receivers are expected in the tests below.
    jdbcTemplate.update("INSERT INTO cfg_config_mail_rule (config_id, status, send_time, month_send_time, combine_type, month_combine_type,"
        + " pick_biz_bill_address, pick_uc_address, use_custom_address, custom_mail_list) VALUES (?, 1, '09:30', '05-09:30', 'AP', 'AP', 1, 0, 1, ?)",
        configId, "boss@mail.example");
  }

  @Test
  void dailyJobMailsEachReceiverTheInvoicesOfTheDay() throws Exception {
    InvoiceService.invoices.add(invoice("buyer@mail.example", "100.00"));
    InvoiceService.invoices.add(invoice("buyer@mail.example", "50.50"));

    // The job takes the config id as its string parameter, so the job reads the rule inserted in
    // setup.
    ReturnT<String> result = mailDailyJob.execute(String.valueOf(configId));

    assertThat(result.getCode()).isEqualTo(ReturnT.SUCCESS_CODE);
    // One run makes exactly one invoice query, whatever the number of invoices returned.
    assertThat(InvoiceService.queries).hasSize(1);
    Map<String, Object> query = InvoiceService.queries.get(0);
    assertThat(query).containsEntry("sellerTaxNo", "S1").containsEntry("purTaxNo", "P1").containsEntry("billType", "T");
    // one mail per address: the rule's own address and the bill's
    List<Object> receivers = new ArrayList<>();
    // Every mail carries both invoices: a count of 2 and a total of 100.00 + 50.50 = 150.50,
    // written with two decimals.
    for (Map<String, Object> mail : mails()) {
      assertThat(mail).containsEntry("templateCode", "DAILY_INVOICE_MAIL");
      Map<?, ?> props = (Map<?, ?>) mail.get("props");
      assertThat(props.get("invoiceCount")).isEqualTo(2);
      assertThat(props.get("totalAmount")).isEqualTo("150.50");
      receivers.addAll((List<?>) mail.get("receivers"));
    }
    assertThat(receivers).containsExactlyInAnyOrder("boss@mail.example", "buyer@mail.example");
    // The notice log holds one row per receiver, matching the two mails.
    assertThat(noticeReceivers()).containsExactlyInAnyOrder("boss@mail.example", "buyer@mail.example");
  }

  @Test
  void monthlyJobUsesTheMonthlyTemplate() throws Exception {
    InvoiceService.invoices.add(invoice("buyer@mail.example", "10.00"));

    // A single invoice still yields two mails, one per receiver, and the assertions below check
    // that both use the monthly template code.
    assertThat(mailMonthlyJob.execute(String.valueOf(configId)).getCode()).isEqualTo(ReturnT.SUCCESS_CODE);

    assertThat(mails()).hasSize(2)
        .allSatisfy(mail -> assertThat(mail).containsEntry("templateCode", "MONTHLY_INVOICE_MAIL"));
    assertThat(noticeReceivers()).containsExactlyInAnyOrder("boss@mail.example", "buyer@mail.example");
  }

  @Test
  void noInvoicesOrNoActiveRuleSendNoMail() throws Exception {
    // With no invoices seeded the job still queries once and reports success, but sends nothing.
    assertThat(mailDailyJob.execute(String.valueOf(configId)).getCode()).isEqualTo(ReturnT.SUCCESS_CODE);
    assertThat(InvoiceService.queries).hasSize(1);

    // Deactivating the rule makes the next run stop before querying: the query count stays at 1
    // although an invoice now waits, and neither run sends mail.
    jdbcTemplate.update("UPDATE cfg_config_mail_rule SET status = 0 WHERE config_id = ?", configId);
    InvoiceService.invoices.add(invoice("buyer@mail.example", "1.00"));
    assertThat(mailDailyJob.execute(String.valueOf(configId)).getCode()).isEqualTo(ReturnT.SUCCESS_CODE);

    assertThat(InvoiceService.queries).hasSize(1);
    assertThat(mails()).isEmpty();
  }

  /** The executor is registered at the admin, whose groups, login and job start and stop the config service's job routes answer. */
  @Test
  void theExecutorRegistersAndTheJobRoutesAnswerFromTheAdmin() throws Exception {
    // Executor registration happens asynchronously after startup, so this polls up to 100 times at
    // 100 ms, about ten seconds, before the assertion.
    for (int i = 0; i < 100 && ADMIN.registered("seller-config").isEmpty(); i++) {
      Thread.sleep(100);
    }
    assertThat(ADMIN.registered("seller-config")).hasSize(1);
    // Creates the account that the login route checks the password against.
    ADMIN.putUser("admin", "admin-test");
    assertThat(rest.getForObject("/taskDemo/login?userName=admin&password=wrong", Map.class).get("success")).isEqualTo(false);
    // A successful login returns the admin's login cookie as data.
    assertThat(rest.getForObject("/taskDemo/login?userName=admin&password=admin-test", Map.class).get("data").toString()).startsWith("XXL_JOB_LOGIN_IDENTITY=");
    // a refused login after a good one is refused too, not answered with the good one's cookie
    assertThat(rest.getForObject("/taskDemo/login?userName=admin&password=wrong", Map.class).get("success")).isEqualTo(false);
    // The group list arrives as a JSON string inside data; the id of its first group is what the
    // new job needs.
    String groups = (String) rest.getForObject("/taskDemo/getJobGroups?appName=seller-config", Map.class).get("data");
    int group = JSON.parseObject(groups).getJSONArray("data").getJSONObject(0).getIntValue("id");
    String admin = SettingsTestBase.Companion.getSTAND_INS().url() + "/xxl-job-admin";
    // The job is added directly at the admin, not through the config service; content is the new
    // job's id as a string.
    String job = XxlJobUtil.addJob(admin, new JSONObject(Map.of("jobGroup", group, "jobDesc", "job"))).getString("content");

    assertThat(rest.getForObject("/taskDemo/start?id=" + job, Map.class).get("success")).isEqualTo(true);
    assertThat(rest.getForObject("/taskDemo/stop?id=" + job, Map.class).get("success")).isEqualTo(true);
    // The id one above the job just created is expected to be unknown to the admin, so starting it
    // reports failure.
    assertThat(rest.getForObject("/taskDemo/start?id=" + (Integer.parseInt(job) + 1), Map.class).get("success")).isEqualTo(false);
  }

  /** The receivers of the mail notice events written in this test, one row per mail. */
  private List<String> noticeReceivers() {
    // Filtering on ids above the snapshot and on the mail channel keeps rows of earlier tests and
    // other channels out.
    return jdbcTemplate.queryForList("SELECT receiver FROM log_notice_event WHERE log_notice_id > ? AND channel = 'mail'", String.class, eventsBefore);
  }

  /** The e-mails the message center got in this test. */
  @SuppressWarnings("unchecked")
  private List<Map<String, Object>> mails() throws IOException {
    List<Map<String, Object>> mails = new ArrayList<>();
    List<String> sent = MESSAGES.sent("email");
    // Only entries from the mailsBefore index onward are parsed, which assumes the message
    // center's list only grows by appending.
    for (String mail : sent.subList(mailsBefore, sent.size())) {
      mails.add(new ObjectMapper().readValue(mail, Map.class));
    }
    return mails;
  }

  private static Map<String, Object> invoice(String email, String amountWithTax) {
    Map<String, Object> invoice = new HashMap<>();
    invoice.put("sellerName", "Seller One");
    invoice.put("purchaserTaxNo", "P1");
    invoice.put("purchaserName", "Buyer One");
    invoice.put("receiveUserEmail", email);
    invoice.put("amountWithTax", amountWithTax);
    invoice.put("businessBillType", "AP");
    return invoice;
  }

  // Port 0 lets the operating system pick an unused port; try-with-resources closes the socket so
  // the application can bind the port afterwards.
  private static int freePort() {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The seller invoice service's invoice query, answered from the test's list. */
  @RequestMapping
  @ResponseBody
  static class InvoiceService {

    /**
     * CopyOnWriteArrayList because the controller adds and reads on a server thread while the test
     * thread writes and asserts.
     */
    static final List<Map<String, Object>> invoices = new CopyOnWriteArrayList<>();

    static final List<Map<String, Object>> queries = new CopyOnWriteArrayList<>();

    /**
     * Mapped on the path the invoice client calls; as a bean of this context it is served on the
     * same port as the application.
     */
    @PostMapping("/ms/api/v1/invoice/invoice/querySellerInvoice")
    public Map<String, Object> querySellerInvoice(@RequestBody Map<String, Object> request) {
      queries.add(request);
      // A copy of the list is returned under "list", so invoices added after the call do not
      // change a response already built.
      return Collections.singletonMap("list", new ArrayList<>(invoices));
    }
  }
}
