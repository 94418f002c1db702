package com.calnelor.seller.config.services;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.bizorder.settings.SettingsTestBase;
import com.calnelor.phoenix.oss.LocalOssStore;
import com.calnelor.seller.config.SellerConfigApplication;
import com.calnelor.standin.StandIns;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The config service's import-reason file and rule export, as the pages ask for them: each builds its
 * Excel file in the file store and tells the user through the message center, the stand-in of stubs/,
 * which keeps the messages it gets.
 */
@SpringBootTest(classes = SellerConfigApplication.class,
    webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class ImportReasonAndExportTest {

  /**
   * Set once at class load by freePort(). Static initialisers run in order, so PORT is set before
   * TITLE_TEMPLATE puts it into the template path. It also becomes server.port.
   */
  private static final int PORT = freePort();
  private static final long GROUP = 77_308L;
  private static final String TITLE_TEMPLATE = "seller/templates/invoice-title-" + PORT + ".xlsx";
  private static final StandIns OUTSIDE = SettingsTestBase.Companion.getSTAND_INS();

  @DynamicPropertySource
  static void standIns(DynamicPropertyRegistry registry) {
    registry.add("server.port", () -> PORT);
    registry.add("message.api.url", OUTSIDE::url);
    registry.add("message.login.url", () -> OUTSIDE.url() + "/api/client/login");
    registry.add("invoice.makeout.login.url", () -> OUTSIDE.url() + "/api/client/login");
    registry.add("send.message.flag", () -> 1);
    // The invoice title export reads its template from this path in the file store, so
    // invoiceTitleRulesAreExported writes the file there before calling.
    registry.add("invoice-title-template-remote-path", () -> TITLE_TEMPLATE);
  }

  @Autowired
  private MockMvc mvc;

  @Autowired
  private JdbcTemplate jdbc;

  /**
   * Encodes user 11 of group GROUP into the header value, so the cfg_config rows inserted with
   * seller_group_id GROUP belong to the caller.
   */
  private static String user() {
    UserInfo user = new UserInfo();
    user.setUserId(11L);
    user.setGroupId(GROUP);
    user.setUserName("tester");
    return UserInfoHeader.encode(user);
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> awaitMessage(String title) throws Exception {
    for (int i = 0; i < 100; i++) {
      for (String message : OUTSIDE.messages.sent("inbox")) {
        Map<String, Object> sent = new ObjectMapper().readValue(message, Map.class);
        if (String.valueOf(sent.get("title")).contains(title)) {
          return sent;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no message " + title + ": " + OUTSIDE.messages.sent("inbox"));
  }

  /** Import reason: the failed rows of a first-issuer import come back as a file the importer is told about. */
  @Test
  void theFailedRowsOfAFirstIssuerImportAreSentAsAFile() throws Exception {
    // The batch number varies by run so it rarely meets rows left by earlier runs. For example, a
    // nanoTime of 12,345,678,901 leaves 6,678,901 modulo 9,000,000, giving 886,678,901.
    long batchNo = 880_000_000L + System.nanoTime() % 9_000_000L;
    // One row of config type 17 marked failed ('F') with its remark. This single row is why the
    // message content below counts 1 failure.
    jdbc.update("insert into cfg_config_interface (orig_data, process_remark, batch_no, config_type, process_flag) values (?, ?, ?, 17, 'F')",
        "{\"sellerTaxNo\":\"S1\",\"firstIssuer\":\"issuer\"}", "--数电开票人开票方式不能为空--", batchNo);

    // The request names the batch, the original file name and the config type; the reply's message
    // confirms generation.
    mvc.perform(post("/ms/api/v1/config/generate/config-import-reason").header(UserInfoHeader.NAME, user())
        .contentType(MediaType.APPLICATION_JSON)
        .content("{\"importBatchNo\":\"" + batchNo + "\",\"originFileName\":\"first-issuer.xlsx\",\"configType\":17}"))
        .andExpect(status().isOk()).andExpect(jsonPath("$.message").value("生成成功"));

    // The message is found by the original file name in its title; its extendParam names the
    // generated file after the batch number.
    Map<String, Object> message = awaitMessage("first-issuer.xlsx");
    assertThat(message.get("content")).isEqualTo("导入失败1条，详见下载文件");
    assertThat(String.valueOf(message.get("extendParam"))).contains(batchNo + ".xls");
  }

  /** Export: the invoice title rules, the one kind the route takes, are written into their template and sent to the user. */
  @Test
  void invoiceTitleRulesAreExported() throws Exception {
    // An empty workbook with the two sheet names the export fills is placed at the template path
    // first; mkdirs creates the missing folders of that path.
    File template = LocalOssStore.fileOf(TITLE_TEMPLATE);
    template.getParentFile().mkdirs();
    try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = new FileOutputStream(template)) {
      workbook.createSheet("开票抬头规则信息");
      workbook.createSheet("导出即导入规则信息");
      workbook.write(out);
    }
    long configId = 870_000_000L + System.nanoTime() % 9_000_000L;
    // Config type 3 is the invoice title rule; the different base number keeps its id apart from
    // the other tests' numbers.
    jdbc.update("insert into cfg_config (config_id, config_type, status, seller_group_id, business_bill_type, config_name) values (?, 3, 1, ?, 'AR', 'title')",
        configId, GROUP);

    mvc.perform(post("/ms/api/v1/config/config/export").header(UserInfoHeader.NAME, user())
        .contentType(MediaType.APPLICATION_JSON).content("{\"configType\":3,\"exportConfigIds\":[" + configId + "]}"))
        .andExpect(status().isOk()).andExpect(jsonPath("$.code").value(1));

    // Only the message is checked here: its extendParam must name an .xlsx file.
    assertThat(String.valueOf(awaitMessage("开票抬头规则信息导出").get("extendParam"))).contains(".xlsx");
  }

  /**
   * Signing key for the access token built in the split-rule test; the default applies when the
   * property is not set.
   */
  @Value("${xplat.security.token.secret:seller-local-token-secret}")
  private String secret;

  /** Export: the split rules, through the app's route, fill the template the service ships, one row per rule on both sheets. */
  @Test
  void splitRulesAreExportedIntoTheShippedTemplate() throws Exception {
    long configId = 860_000_000L + System.nanoTime() % 9_000_000L;
    jdbc.update("insert into cfg_config (config_id, config_type, status, seller_group_id, seller_tax_no, business_bill_type, salesbill_type, config_name, tax_invoice_source)"
        + " values (?, 1, 1, ?, 'S1', 'AR', 'SALES', 'split-export', 'qd')", configId, GROUP);
    jdbc.update("insert into cfg_config_item (config_id, config_item_name, config_item_value, status) values (?, 'invoiceItemMaxRow', '[\"8\"]', 1)", configId);
    // Builds an HS256 token by hand. The header and the payload are each URL-safe Base64 without
    // padding, and the payload's userInfo is itself a JSON string holding group GROUP and user 11.
    // The two parts are joined by a dot and signed with HMAC-SHA256 over that text, using secret.
    Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
    String content = b64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
        + b64.encodeToString(("{\"userInfo\":\"{\\\"groupId\\\":" + GROUP + ",\\\"sysUserId\\\":11}\"}").getBytes(StandardCharsets.UTF_8));
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));

    // This route has no /ms prefix and takes the signed token in X-Access-Token besides the user
    // header.
    mvc.perform(post("/api/v1/config/export").header(UserInfoHeader.NAME, user())
        .header("X-Access-Token", content + "." + b64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8))))
        .contentType(MediaType.APPLICATION_JSON).content("{\"configType\":1,\"exportConfigIds\":[" + configId + "]}"))
        .andExpect(status().isOk()).andExpect(jsonPath("$.code").value(1));

    // Here extendParam is a map, and its url entry points at the stored workbook, which is read
    // back over that URL.
    Map<?, ?> link = (Map<?, ?>) awaitMessage("拆票规则信息导出").get("extendParam");
    try (InputStream in = new URL(String.valueOf(link.get("url"))).openStream(); XSSFWorkbook file = new XSSFWorkbook(in)) {
      // Row 1 follows row 0, and the last assertion checks it is the only row after it.
      Row shown = file.getSheet("拆票规则信息").getRow(1);
      Row importable = file.getSheet("导出即导入规则信息").getRow(1);
      // columns: side, seller org type, ..., rule name (7), invoice type, tax invoice source (9), ..., item max rows (12)
      assertThat(List.of(shown.getCell(0).getStringCellValue(), shown.getCell(7).getStringCellValue(), shown.getCell(9).getStringCellValue(),
          shown.getCell(12).getStringCellValue())).containsExactly("销方", "split-export", "数电", "8");
      // The importable sheet keeps the raw codes, for example 'qd' where the shown sheet has 数电.
      // The item value '["8"]' comes out as 8 on both sheets.
      assertThat(List.of(importable.getCell(0).getStringCellValue(), importable.getCell(1).getStringCellValue(),
          importable.getCell(9).getStringCellValue(), importable.getCell(12).getStringCellValue())).containsExactly("AR", "company", "qd", "8");
      assertThat(file.getSheet("拆票规则信息").getLastRowNum()).isEqualTo(1);
    }
  }

  /**
   * Binding port 0 lets the system pick a free port. The socket is closed on return, so the app
   * can bind the same port afterwards.
   */
  private static int freePort() {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
