/*
 * Drives the report import routes of the running service over HTTP as a fixed user, then checks
 * the database tables the import writes. The first test writes a voucher JSON file to a temporary
 * path and posts its URI to the sync route. It then polls custom_report_data_interface until that
 * import's row leaves handle_status 0, and checks the vouchers stored under the row's batch_no.
 * The second test seeds a status-0 row and expects the import route to refuse. Both tests send the
 * Base64 user header built by withUser.
 */
package com.calnelor.seller.invoice.report;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.seller.invoice.ConfigServiceProcess;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.standin.StandIns;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The accountant-voucher report import of the invoice service: the import route records the import
 * under the calling user, stores the vouchers, and marks the import done; a second import waits
 * while one is in progress.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ReportImportTest {

  /**
   * withUser Base64-encodes this JSON into the user header; its userId 7002 and userName are the
   * values the first test expects in create_user and update_user_name.
   */
  private static final String USER = "{\"groupId\":7001,\"userId\":7002,\"userName\":\"reporter\"}";
  static final StandIns OUTSIDE = ConfigServiceProcess.STAND_INS;

  /** The report of a month looks the vouchers' bills up in the bill service, here the stand-in. */
  @DynamicPropertySource
  static void outside(DynamicPropertyRegistry registry) {
    // Runs before the Spring context starts, so the service is built with this bill-service
    // address; release() undoes it once, after all tests of the class.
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

  @Test
  void aSyncedVoucherFileIsStoredUnderTheCallingUserAndTheImportEndsSucceeded() throws Exception {
    Path file = Files.createTempFile("accountant", ".json");
    Files.write(file, ("[{\"accountantNo\":\"AC-1\",\"companyCode\":\"C1\",\"totalTaxAmount\":13.00},"
        + "{\"accountantNo\":\"AC-2\",\"companyCode\":\"C1\",\"totalTaxAmount\":6.50}]").getBytes(StandardCharsets.UTF_8));
    // The vouchers are passed by the file's URI rather than inline, and awaitDone uses the same
    // URI string to find the import row through import_json_data.
    Map<String, Object> request = Map.of("customId", 1, "groupId", 7001, "reportType", 1, "importJsonFile", file.toUri().toString());

    Map<?, ?> answer = rest.postForObject("/ms/api/v1/invoice/report/syncReportData", withUser(request), Map.class);

    // Code 1 only says the request was taken; the import row is finished later, which is why
    // awaitDone polls for it.
    assertThat(answer.get("code")).isEqualTo(1);
    Map<String, Object> row = awaitDone(file.toUri().toString());
    // awaitDone returns any row whose status is not 0, so this check is what tells a finished
    // import (1) from another end state.
    assertThat(row.get("handle_status")).isEqualTo(1);
    assertThat(row.get("create_user")).isEqualTo(7002L);
    assertThat(row.get("update_user_name")).isEqualTo("reporter");
    // Vouchers belong to the import through the row's batch_no; ordering by accountant_no makes
    // containsExactly independent of insert order.
    List<Map<String, Object>> vouchers = jdbc.queryForList(
        "select accountant_no, create_user, status from custom_sumitomocorp_accountant where batch_no = ? order by accountant_no", row.get("batch_no"));
    assertThat(vouchers).extracting(v -> v.get("accountant_no")).containsExactly("AC-1", "AC-2");
    assertThat(vouchers).allSatisfy(v -> assertThat(v.get("create_user")).isEqualTo(7002L));
  }

  @Test
  void anImportIsRefusedWhileAnotherIsInProgress() {
    // A row with handle_status 0 marks an import in progress; the fixed id lets the finally block
    // remove it, so later imports are not refused if an assertion fails.
    jdbc.update("insert into custom_report_data_interface (id, handle_status, import_json_data) values (?, 0, ?)", 7009001L, "in progress");
    try {
      Map<?, ?> answer = rest.postForObject("/ms/api/v1/invoice/report/importReportData",
          withUser(Map.of("customId", 1, "reportType", 1, "importJsonData", "[]")), Map.class);
      // Code 0 is the refusal; the message is only checked for the fixed text fragment the service
      // puts in it.
      assertThat(answer.get("code")).isEqualTo(0);
      assertThat((String) answer.get("message")).contains("生成中");
    } finally {
      jdbc.update("delete from custom_report_data_interface where id = ?", 7009001L);
    }
  }

  /**
   * Polls up to 100 times, 200 ms apart (about 20 seconds), for a row with this import_json_data
   * and a status other than 0; it returns the first such row and fails with an AssertionError when
   * none appears.
   */
  private Map<String, Object> awaitDone(String importJsonFile) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      List<Map<String, Object>> rows = jdbc.queryForList(
          "select * from custom_report_data_interface where import_json_data = ? and handle_status <> 0", importJsonFile);
      if (!rows.isEmpty()) {
        return rows.get(0);
      }
      Thread.sleep(200);
    }
    throw new AssertionError("the import did not finish");
  }

  private static HttpEntity<Map<String, Object>> withUser(Map<String, Object> body) {
    HttpHeaders headers = new HttpHeaders();
    // The header value is the Base64 of USER's UTF-8 bytes.
    headers.set("x-phoenix-userinfo", Base64.getEncoder().encodeToString(USER.getBytes(StandardCharsets.UTF_8)));
    return new HttpEntity<>(body, headers);
  }
}
