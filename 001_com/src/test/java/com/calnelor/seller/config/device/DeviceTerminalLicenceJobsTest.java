/*
 * Drives the config service's device, terminal, licence, issuer-import and goods routes end to
 * end, with every outside base URL pointed at the OUTSIDE services, whose GATEWAY and userCenter
 * objects the tests seed. Each test puts companies, users, devices or terminals there, and for
 * imports also database rows. It then calls a route through MockMvc, using the user header or a
 * signed access token, or hands a message straight to an import listener. Finally it checks both
 * the reply and the resulting state at the gateway or in the database. The gateway and database
 * are shared by all tests, so each test uses its own ids, tax numbers or batch numbers.
 */
package com.calnelor.seller.config.device;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowable;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.bizorder.settings.SettingsTestBase;
import com.calnelor.seller.config.SellerConfigApplication;
import com.calnelor.seller.config.listeners.FirstIssuerConfigImportListener;
import com.calnelor.seller.config.listeners.TerminalConfigImportListener;
import com.calnelor.seller.config.listeners.UserRelationImportListener;
import com.calnelor.standin.StandIns;
import com.calnelor.standin.TaxDeviceGatewayStandIn;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.JsonPath;

import feign.FeignException;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.assertj.core.util.Throwables;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Devices, terminals and licences through the config service's own routes, as it is started: the
 * tax device gateway (devices, terminals, licence keys), the device service's licence route (Feign)
 * and the user center are the stand-ins of stubs/, told about the devices, terminals and companies.
 */
@SpringBootTest(classes = SellerConfigApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class DeviceTerminalLicenceJobsTest {

  /**
   * Chosen once when the class loads; the dynamic property below sets server.port to it, so the
   * DEFINED_PORT server binds there.
   */
  private static final int PORT = freePort();
  /**
   * The tenant used throughout; GROUP + 1 to GROUP + 10 serve as distinct company, org and user
   * ids (77302 and up), GROUP + 1 also stands for a foreign tenant in one test, and GROUP + 100
   * for a tenant with no goods.
   */
  private static final long GROUP = 77_301L;
  private static final String TAX_NO = "91310000MA1DEVICE1";
  /**
   * Prefix of the /ms routes called through postAs; the app routes called through appRequest carry
   * their full /api/v1/config paths instead.
   */
  private static final String MS = "/ms/api/v1/config";
  /**
   * Taken from SettingsTestBase's companion, so this class sees the same OUTSIDE object, with the
   * same seeded data and url(), as any other test that reads it there.
   */
  private static final StandIns OUTSIDE = SettingsTestBase.Companion.getSTAND_INS();
  private static final TaxDeviceGatewayStandIn GATEWAY = OUTSIDE.gateway;

  /**
   * Runs before the context starts, so every outside base URL of the service points at
   * OUTSIDE.url(), each with the suffix the service's property expects: a trailing slash, the
   * login path or /api/.
   */
  @DynamicPropertySource
  static void standIns(DynamicPropertyRegistry registry) {
    registry.add("server.port", () -> PORT);
    registry.add("invoice.makeout.base.url", () -> OUTSIDE.url() + "/");
    registry.add("invoice.makeout.global.url", () -> OUTSIDE.url() + "/");
    registry.add("invoice.makeout.login.url", () -> OUTSIDE.url() + "/api/client/login");
    registry.add("message.login.url", () -> OUTSIDE.url() + "/api/client/login");
    registry.add("xforce-gateway", OUTSIDE::url);
    registry.add("goods.base.url", () -> OUTSIDE.url() + "/api/");
  }

  @Autowired
  private MockMvc mvc;

  @Autowired
  private TerminalConfigImportListener terminalImport;

  @Autowired
  private JdbcTemplate jdbc;

  @Autowired
  private FirstIssuerConfigImportListener firstIssuerImport;

  @Autowired
  private UserRelationImportListener userRelationImport;

  @Value("${xplat.security.token.secret:seller-local-token-secret}")
  private String secret;

  /**
   * Same as the overload below, acting as user 11.
   */
  private ResultActions postAs(long groupId, String route, String body) throws Exception {
    return postAs(groupId, 11L, route, body);
  }

  /**
   * The user travels in the header encoded by UserInfoHeader, and HTTP 200 is always asserted.
   * Business refusals therefore show up as code and message in the JSON body, which the callers
   * check.
   */
  private ResultActions postAs(long groupId, long userId, String route, String body) throws Exception {
    UserInfo user = new UserInfo();
    user.setUserId(userId);
    user.setGroupId(groupId);
    return mvc.perform(post(MS + route).header(UserInfoHeader.NAME, UserInfoHeader.encode(user))
        .contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk());
  }

  /**
   * Puts a tax device of GROUP and TAX_NO on the gateway; for example device(7730101, 11) gives
   * deviceUn D-7730101 with status 11.
   */
  private static void device(long id, int status) {
    GATEWAY.putDevice("{\"id\":" + id + ",\"deviceUn\":\"D-" + id + "\",\"deviceType\":\"taxDevice\",\"status\":" + status
        + ",\"companyInfo\":{\"tenantId\":" + GROUP + ",\"taxNo\":\"" + TAX_NO + "\"}}");
  }

  @Test
  void aDeviceOfTheTenantIsStoppedOnTheGateway() throws Exception {
    // The device starts at status 11; the route is asked for 12, and the gateway must then report
    // 12.
    device(7_730_101L, 11);

    postAs(GROUP, "/configDevice/updateStatus", "{\"deviceId\":[7730101],\"status\":12}")
        .andExpect(jsonPath("$.code").value(1));

    assertThat(GATEWAY.device("D-7730101").path("status").asInt()).isEqualTo(12);
  }

  @Test
  void aDeviceStatusChangeIsRefusedBeforeTheGatewayIsAskedToChangeIt() throws Exception {
    // The device starts at 12. None of the four refused requests below may reach the gateway, so
    // the final check must still read 12.
    device(7_730_102L, 12);
    postAs(GROUP, "/configDevice/updateStatus", "{\"deviceId\":[7730102],\"status\":12}")
        .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.message").value("税控设备已经停用，不需要再停用"));
    postAs(GROUP, "/configDevice/updateStatus", "{\"deviceId\":[7730102],\"status\":22}")
        .andExpect(jsonPath("$.message").value("未启用或者已启用的税控设备，不允许删除。"));
    // a device of another tenant, and an id the gateway does not know
    postAs(GROUP + 1, "/configDevice/updateStatus", "{\"deviceId\":[7730102],\"status\":11}")
        .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.message").value("您无权限更新此数据"));
    // 7730199 was never put on the gateway, so the route answers with its unknown-id message.
    postAs(GROUP, "/configDevice/updateStatus", "{\"deviceId\":[7730199],\"status\":11}")
        .andExpect(jsonPath("$.message").value("对应的设备Id不存在"));

    assertThat(GATEWAY.device("D-7730102").path("status").asInt()).isEqualTo(12);
  }

  /** The device summary counts the user's company's tax devices by status at the gateway: passed (11, 12, 21), failed (2), pending (0). */
  @Test
  void theDeviceSummaryCountsEachStatusApart() throws Exception {
    // A tax number of its own keeps other tests' devices out of this summary.
    String taxNo = "91310000MA1DEVICE6";
    OUTSIDE.userCenter.putUser("{\"id\":\"12\",\"tenantId\":\"" + GROUP + "\",\"parentCompanies\":[{\"taxNum\":\"" + taxNo + "\"}]}");
    long id = 7_730_107L;
    // Each fragment closes the deviceType value and adds a status, and id++ after the deviceUn
    // keeps id and deviceUn equal (7730107 to 7730109). The third device is of type other with
    // status 0, so it is left out of the count.
    for (String device : new String[] {"taxDevice\",\"status\":11", "taxDevice\",\"status\":2", "other\",\"status\":0"}) {
      GATEWAY.putDevice("{\"id\":" + id + ",\"deviceUn\":\"D-" + id++ + "\",\"companyInfo\":{\"tenantId\":" + GROUP + ",\"taxNo\":\"" + taxNo + "\"},\"deviceType\":\"" + device + "}");
    }
    // User 12's parent company has this tax number. The result rows come in code order 1, 2, 0
    // with counts 1 (status 11), 1 (status 2) and 0, since the only status-0 device is not a tax
    // device.
    postAs(GROUP, 12L, "/configDevice/deviceSummaryQuery", "{\"queryInfo\":{}}").andExpect(jsonPath("$.code").value(1))
        .andExpect(jsonPath("$.result[*].code").value(contains(1, 2, 0))).andExpect(jsonPath("$.result[*].count").value(contains(1, 1, 0)));
  }

  /** The terminal lookup of a company whose device switch is 0 (its terminal switch 1) checks the user's terminals only, not their devices. */
  @Test
  void aCompanyWithoutTheDeviceCheckAnswersTheUsersTerminalWhateverItsDevice() throws Exception {
    String taxNo = "91310000MA1DEVICE5";
    // Company GROUP + 8 has its terminal switch on and its device switch off.
    OUTSIDE.userCenter.putCompany("{\"companyId\":" + (GROUP + 8) + ",\"taxNum\":\"" + taxNo + "\",\"tenantId\":" + GROUP + ",\"terminalSwitch\":1,\"deviceSwitch\":0}");
    // User 13's printing equipment is DUN-other, which does not match the terminal's online device
    // DUN-7730106, so only the terminal check can make the terminal appear.
    OUTSIDE.userCenter.putUser("{\"id\":\"13\",\"tenantId\":\"" + GROUP + "\",\"ticketOpeningTerminal\":\"TUN-7730106\",\"printingEquipment\":\"DUN-other\"}");
    GATEWAY.putTerminal("{\"id\":7730106,\"terminalUn\":\"TUN-7730106\",\"status\":11,\"invoiceType\":[\"c\"],\"supportService\":[\"make\"],"
        + "\"companyInfo\":{\"taxNo\":\"" + taxNo + "\",\"tenantId\":" + GROUP + "},\"onlineDevice\":{\"deviceUn\":\"DUN-7730106\"}}");
    // The request asks for invoice type c and service make, both of which the terminal offers.
    postAs(GROUP, 13L, "/configTerminal/getAuthTerminalList", "{\"sellerTaxNo\":\"" + taxNo + "\",\"invoiceType\":[\"c\"],\"supportService\":[\"make\"]}")
        .andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.result.terminals[*].terminalUn").value(contains("TUN-7730106")));
  }

  /** A device update sends the device's name and services, which the gateway keeps (here two devices). */
  @Test
  void devicesAreUpdatedOnTheGatewayWithTheirNamesAndServices() throws Exception {
    // Two devices, so each update is seen to land on its own device and not just on the last one.
    for (long id : new long[] {7_730_105L, 7_730_106L}) {
      device(id, 11);
      postAs(GROUP, "/configDevice/updateDevice", "{\"deviceInfo\":{\"id\":" + id + ",\"deviceType\":\"taxDevice\",\"deviceName\":\"device " + id
          + "\",\"service\":[\"make\",\"print\"],\"taxDeviceInfo\":{\"taxDeviceType\":3}}}").andExpect(jsonPath("$.code").value(1));
      assertThat(GATEWAY.device("D-" + id).path("deviceName").asText()).isEqualTo("device " + id);
      // The services are compared as the gateway's JSON array text.
      assertThat(GATEWAY.device("D-" + id).path("service").toString()).isEqualTo("[\"make\",\"print\"]");
    }
  }

  /**
   * Terminals added on the gateway come back under the numbers the gateway gave them, listed with their invoice types;
   * the gateway stops one; one it does not hold is refused.
   */
  @Test
  void terminalsAreAddedListedAndStoppedOnTheGatewayAndItsRefusalComesBack() throws Exception {
    // Company GROUP + 1 of TAX_NO, its org, and user 11.
    long companyId = sellerOfUser();
    // an enabled terminal needs a service package of its company
    OUTSIDE.userCenter.putPackage("{\"companyId\":" + companyId + ",\"servicePackageId\":1,\"servicePackageName\":\"invoicing\",\"status\":1}");
    // Holds the last terminal added (T-2), which the status changes below use.
    String terminalUn = null;
    for (String no : new String[] {"T-1", "T-2"}) {
      // Only companyId is sent; the service must fill in the tax number itself, which the third
      // check below verifies. The body is read as UTF-8 because its messages are not ASCII.
      String added = postAs(GROUP, "/configTerminal/addTerminal", "{\"terminalInfo\":{\"companyInfo\":{\"companyId\":" + companyId + "},\"status\":11,"
          + "\"terminalNo\":\"" + no + "\",\"terminalName\":\"server\",\"terminalType\":2,\"invoiceType\":[\"c\",\"s\"],\"supportService\":[\"make\",\"print\"]}}")
          .andExpect(jsonPath("$.code").value(1)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
      // The gateway assigns the terminalUn, so it is read back from the reply rather than chosen
      // by the test.
      terminalUn = JsonPath.read(added, "$.result.terminalUn");
      assertThat(GATEWAY.terminal(terminalUn).path("terminalNo").asText()).isEqualTo(no);
      // fromSystem is not in the request, so the service sets it.
      assertThat(GATEWAY.terminal(terminalUn).path("fromSystem").asText()).isEqualTo("4.0");
      assertThat(GATEWAY.terminal(terminalUn).path("companyInfo").path("taxNo").asText()).isEqualTo(TAX_NO);
    }
    // Other tests also put terminals under TAX_NO, so the page is large enough to hold them all.
    String listed = postAs(GROUP, "/configTerminal/getTerminalList", "{\"terminalInfo\":{\"companyInfo\":{\"taxNo\":\"" + TAX_NO + "\"}},"
        + "\"pageInfo\":{\"pageNo\":1,\"pageSize\":50}}").andExpect(jsonPath("$.code").value(1))
        .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    // The filter keeps only the T-1 and T-2 rows, and each must list invoice types c and s.
    assertThat(JsonPath.<List<List<String>>>read(listed, "$.result.terminals[?(@.terminalNo in ['T-1','T-2'])].invoiceType"))
        .containsExactly(List.of("c", "s"), List.of("c", "s"));

    // Stopping the terminal (12) must come back with the success message and reach the gateway.
    postAs(GROUP, "/configTerminal/updateStatus", "{\"terminalUns\":[\"" + terminalUn + "\"],\"status\":12}")
        .andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.message").value("修改状态成功"));
    assertThat(GATEWAY.terminal(terminalUn).path("status").asInt()).isEqualTo(12);

    // T-none is not on the gateway; the refusal comes back with code -1, and its message is only
    // checked to contain the gateway's text.
    String refused = postAs(GROUP, "/configTerminal/updateStatus", "{\"terminalUns\":[\"T-none\"],\"status\":12}")
        .andExpect(jsonPath("$.code").value(-1)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    assertThat(JsonPath.<String>read(refused, "$.message")).contains("终端不存在");
    // Re-enabling (11) under company GROUP + 9, which has no service package (only GROUP + 1 got
    // one), is refused with the no-package message.
    postAs(GROUP, "/configTerminal/updateStatus", "{\"terminalUns\":[\"" + terminalUn + "\"],\"status\":11,\"companyId\":" + (GROUP + 9) + "}")
        .andExpect(jsonPath("$.message").value("未找到对应的服务包"));
  }

  /** A terminal import, as its queue's listener takes it, changes the gateway's terminals of its two rows' numbers, each with its invoice types. */
  @Test
  void theTerminalImportKeepsTheInvoiceTypesOfEachRow() throws Exception {
    // Only the seeded company, org and user are needed; the company id is not.
    sellerOfUser();
    // Each row starts with a comma; substring(1) drops the first one to form a JSON array.
    String rows = "";
    for (String no : new String[] {"7730107", "7730108"}) {
      // The gateway already holds terminals numbered I7730107 and I7730108, and the import rows
      // carry those numbers.
      GATEWAY.putTerminal("{\"id\":" + no + ",\"terminalUn\":\"TUN-" + no + "\",\"terminalNo\":\"I" + no + "\",\"companyInfo\":{\"taxNo\":\"" + TAX_NO
          + "\",\"tenantId\":" + GROUP + "}}");
      rows += ",{\"terminalNo\":\"I" + no + "\",\"terminalName\":\"client\",\"companyName\":\"seller\",\"companyTaxNo\":\"" + TAX_NO
          + "\",\"supportService\":\"1,2\",\"terminalType\":\"1\",\"invoiceType\":\"c,s\"}";
    }
    // The listener takes the tenant and user from these message headers.
    MessageProperties headers = new MessageProperties();
    headers.setHeader("groupId", String.valueOf(GROUP));
    headers.setHeader("userId", "11");
    // handleMsg runs synchronously here without the broker, so the gateway checks below already
    // see its result.
    terminalImport.handleMsg(new Message(("[" + rows.substring(1) + "]").getBytes(StandardCharsets.UTF_8), headers));

    assertThat(GATEWAY.terminal("TUN-7730107").path("invoiceType").toString()).isEqualTo("[\"c\",\"s\"]");
    assertThat(GATEWAY.terminal("TUN-7730108").path("invoiceType").toString()).isEqualTo("[\"c\",\"s\"]");
  }

  /** The seller company of the tax number, with its org, and user 11 of the group, whose company it is; gives the company's id. */
  private static long sellerOfUser() {
    // Company GROUP + 1, org GROUP + 2, and user 11 of GROUP, whose parent company has TAX_NO.
    long companyId = GROUP + 1;
    OUTSIDE.userCenter.putCompany("{\"companyId\":" + companyId + ",\"companyName\":\"seller\",\"taxNum\":\"" + TAX_NO + "\",\"tenantId\":" + GROUP + "}");
    OUTSIDE.userCenter.putOrg("{\"orgId\":" + (GROUP + 2) + ",\"orgType\":1,\"orgName\":\"seller\",\"companyId\":" + companyId + ",\"tenantId\":" + GROUP + "}");
    OUTSIDE.userCenter.putUser("{\"id\":\"11\",\"tenantId\":\"" + GROUP + "\",\"parentCompanies\":[{\"taxNum\":\"" + TAX_NO + "\"}]}");
    return companyId;
  }

  /** Licence keys go to each address the user gives; the licence server refuses activation codes and licence files. */
  @Test
  void licenceKeysAreSentToEachAddressAndTheLicenceServerRefusesCodesAndFiles() throws Exception {
    // The licence routes below act on this terminal.
    GATEWAY.putTerminal("{\"id\":7730103,\"terminalUn\":\"TUN-7730103\",\"companyInfo\":{\"taxNo\":\"" + TAX_NO + "\",\"tenantId\":" + GROUP + "}}");
    // Two comma-separated receivers in one field must become two sends to that terminal.
    postAs(GROUP, "/configLicense/sendLicense", "{\"un\":\"TUN-7730103\",\"receiverEmail\":\"a@mail.example,b@mail.example\"}")
        .andExpect(jsonPath("$.code").value(1));
    assertThat(GATEWAY.licenceSent("TUN-7730103")).containsExactly("a@mail.example", "b@mail.example");

    // The route name is used exactly as the service defines it. Here code is a string, "-1", and
    // no result field is returned.
    postAs(GROUP, "/configLicense/getAcvtiveCode", "{\"uns\":\"TUN-7730103\"}")
        .andExpect(jsonPath("$.code").value("-1")).andExpect(jsonPath("$.message").value(TaxDeviceGatewayStandIn.LICENCE_REFUSED))
        .andExpect(jsonPath("$.result").doesNotExist());
    // the licence file's refusal ends the route with the refusal as its error
    Throwable refusal = catchThrowable(() -> postAs(GROUP, "/configLicense/acquireLicense", "{\"un\":\"TUN-7730103\",\"licenseType\":1}"));
    // MockMvc rethrows the route's exception out of perform, so the root cause is checked: a
    // FeignException carrying the gateway's refusal text.
    assertThat(Throwables.getRootCause(refusal)).isInstanceOf(FeignException.class).hasMessageContaining(TaxDeviceGatewayStandIn.LICENCE_REFUSED);
    // An empty body must be refused with the service's required-field message for un.
    postAs(GROUP, "/configLicense/getAcvtiveCode", "{}")
        .andExpect(jsonPath("$.code").value("-1")).andExpect(jsonPath("$.message").value("un必填项"));
  }

  /** A split rule's limit is checked against the single-invoice limit of the seller's device, which the gateway reports. */
  @Test
  void aSplitRuleOverTheLimitOfTheSellersDeviceIsRefused() throws Exception {
    // Company GROUP + 3 with its own tax number.
    String taxNo = "91310000MA1DEVICE2";
    OUTSIDE.userCenter.putCompany("{\"companyId\":" + (GROUP + 3) + ",\"companyName\":\"seller\",\"taxNum\":\"" + taxNo + "\",\"tenantId\":" + GROUP + "}");
    // The seller's device allows at most 100000 per single invoice of type c.
    GATEWAY.putDevice("{\"id\":7730104,\"deviceUn\":\"D-7730104\",\"deviceNo\":\"D7730104\",\"companyInfo\":{\"tenantId\":" + GROUP + ",\"taxNo\":\""
        + taxNo + "\"},\"limitInfoList\":[{\"invoiceType\":\"c\",\"singleAmountLimit\":100000}]}");

    // The rule asks for an invoiceLimit of 200000, above the device's 100000, so it is refused
    // with code 0 and a message quoting 100000.
    postAs(GROUP, "/config/saveConfigRule", "{\"userInfo\":{\"groupId\":" + GROUP + ",\"userId\":11},\"itemDTOList\":[{\"configType\":1,"
        + "\"businessBillType\":\"AR\",\"salesbillType\":\"T\",\"sellerTaxNo\":\"" + taxNo + "\",\"invoiceType\":\"c\",\"taxInvoiceSource\":\"sk\","
        + "\"itemList\":[{\"configItemName\":\"invoiceLimit\",\"configItemValue\":[\"200000\"]},{\"configItemName\":\"priceMethod\",\"configItemValue\":[\"0\"]},"
        + "{\"configItemName\":\"invoiceItemMaxRow\",\"configItemValue\":[\"8\"]}]}]}")
        .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.message").value(containsString("限额为【100000】")));
  }

  /**
   * The first-issuer and user-issuer imports (handed their messages as the import queues deliver them) check each issuer
   * against the all-electric issuers the gateway holds for the tax number; the user one finds its user by account name.
   */
  @Test
  void importedIssuersAreCheckedAgainstTheIssuersOfTheGateway() throws Exception {
    String taxNo = "91310000MA1DEVICE3";
    // The nanoTime remainder makes the batch differ between runs. For example, a remainder of
    // 12345 gives 7730012345, so rows of earlier runs in the shared database don't match the
    // queries below.
    long batch = 7_730_000_000L + System.nanoTime() % 100_000_000L;
    OUTSIDE.userCenter.putCompany("{\"companyId\":" + (GROUP + 4) + ",\"companyName\":\"seller\",\"taxNum\":\"" + taxNo + "\",\"tenantId\":" + GROUP + "}");
    // User GROUP + 5 has account name acc-<batch>, which the user-issuer import looks up.
    OUTSIDE.userCenter.putUser("{\"id\":\"" + (GROUP + 5) + "\",\"userName\":\"issuer user\",\"accountName\":\"acc-" + batch + "\",\"tenantId\":\"" + GROUP
        + "\",\"parentCompanies\":[{\"orgId\":" + (GROUP + 6) + ",\"orgType\":1,\"companyName\":\"seller\",\"taxNum\":\"" + taxNo + "\"}]}");
    GATEWAY.qualify(taxNo);
    // The gateway holds Zhang for issue type ns and Li for dppt.
    GATEWAY.putIssuers(new ObjectMapper().readTree("{\"taxNo\":\"" + taxNo + "\",\"issuers\":[{\"issuer\":\"Zhang\",\"issueType\":\"ns\"},{\"issuer\":\"Li\",\"issueType\":\"dppt\"}]}"));
    MessageProperties headers = new MessageProperties();
    headers.setHeader("importBatchNo", String.valueOf(batch));
    headers.setHeader("groupId", String.valueOf(GROUP));
    headers.setHeader("userId", "11");
    headers.setHeader("userName", "importer");
    // Headers as the import listeners read them: batch, tenant, user and function point.
    headers.setHeader("functionPoint", "relationTerminalMain");

    // the rules are of the tenant's bill type T
    jdbc.update("delete from cfg_business_obj where group_id = ? and obj_name = 'T'", GROUP);
    // Delete-then-insert leaves exactly one active bill type T for the tenant, whatever earlier
    // runs left.
    jdbc.update("insert into cfg_business_obj (group_id, obj_code, obj_name, obj_type, obj_status) values (?, 'bill', 'T', 'T', 1)", GROUP);
    // The prefix is left open so each row appends its own name suffix and issuer: fi-<batch>-1
    // with Zhang and fi-<batch>-2 with Li.
    String row = "{\"sellerTaxNo\":\"" + taxNo + "\",\"sellerName\":\"seller\",\"salesbillType\":\"T\",\"issueType\":\"ns\",\"configName\":\"fi-" + batch;
    // Zhang with ns matches the gateway, so it gives S. Li is held only for dppt, so the ns row
    // gives F with the mismatch remark.
    firstIssuerImport.handleMsg(new Message(("[" + row + "-1\",\"firstIssuer\":\"Zhang\"}," + row + "-2\",\"firstIssuer\":\"Li\"}]")
        .getBytes(StandardCharsets.UTF_8), headers));
    // ifnull turns a null remark into an empty string, so the successful row reads as just S.
    assertThat(jdbc.queryForList("select concat(process_flag, ifnull(process_remark, '')) from cfg_config_interface where batch_no = ?", String.class, batch))
        .containsExactlyInAnyOrder("S", "F--数电开票人和开票方式不符合！--");
    // Removes the config the successful row saved, so it does not stay in the shared database.
    jdbc.update("delete from cfg_config where config_name = ?", "fi-" + batch + "-1");

    // acc-<batch> exists at the user center; nobody-<batch> does not.
    userRelationImport.handleMsg(new Message(("[{\"accountName\":\"acc-" + batch + "\",\"taxNo\":\"" + taxNo + "\",\"issuer\":\"Li\",\"issueType\":\"dppt\",\"relationType\":0,\"status\":1},"
        + "{\"accountName\":\"nobody-" + batch + "\",\"taxNo\":\"" + taxNo + "\",\"issuer\":\"Li\",\"issueType\":\"dppt\",\"relationType\":0,\"status\":1}]")
        .getBytes(StandardCharsets.UTF_8), headers));
    // Ordered by account name, acc comes before nobody, so S comes first, then the failure naming
    // the unknown account.
    assertThat(jdbc.queryForList("select concat(process_flag, process_remark) from cfg_user_issuer_relation_interface where import_batch_no = ? order by account_name",
        String.class, batch)).containsExactly("S", "Fnobody-" + batch + "-账号用户中心不存在");
  }

  /** A user's relation to an issuer is edited on its own: the user's relation to that issuer under the other issue type stays as it is. */
  @Test
  void anEditedIssuerRelationLeavesTheRelationOfTheOtherIssueType() throws Exception {
    // Unique keys are built as tenant-taxNo-issuer-issueType; this is the common prefix.
    String key = GROUP + "-" + TAX_NO + "-";
    // Clears the tenant's rows under TAX_NO so only the two inserted below exist.
    jdbc.update("delete from cfg_user_issuer_relation where tenant_id = ? and tax_no = ?", GROUP, TAX_NO);
    for (String type : new String[] {"dppt", "ns"}) {
      // Wang is related to user 11 twice, once under dppt and once under ns.
      jdbc.update("insert into cfg_user_issuer_relation (tenant_id, tax_no, issue_type, unique_key, issuer, user_id, relation_type, status) values (?, ?, ?, ?, 'Wang', 11, 0, 1)",
          GROUP, TAX_NO, type, key + "Wang-" + type);
    }
    // Renames the ns relation to Zhao through an app route, which takes the signed token.
    appRequest(post("/api/v1/config/terminal/configTerminal/update-userinfo-relation").contentType(MediaType.APPLICATION_JSON)
        .content("{\"uniqueKey\":\"" + key + "Wang-ns\",\"issuer\":\"Zhao\",\"status\":1}"), GROUP).andExpect(jsonPath("$.message").value("更新成功"));
    // Ordered by issue type, the dppt row keeps Wang and its key, while the ns row has the new
    // issuer and a key rebuilt with it.
    assertThat(jdbc.queryForList("select concat(issuer, ' ', unique_key) from cfg_user_issuer_relation where tenant_id = ? and tax_no = ? order by issue_type",
        String.class, GROUP, TAX_NO)).containsExactly("Wang " + key + "Wang-dppt", "Zhao " + key + "Zhao-ns");
  }

  /** An imported issuer whom the gateway doesn't hold for the tax number is refused, not saved. */
  @Test
  void anImportedIssuerTheGatewayDoesNotHoldIsRefused() throws Exception {
    String taxNo = "91310000MA1DEVICE7";
    // A batch number differing from the other import test's range and between runs, as above.
    long batch = 7_740_000_000L + System.nanoTime() % 100_000_000L;
    OUTSIDE.userCenter.putCompany("{\"companyId\":" + (GROUP + 10) + ",\"companyName\":\"seller\",\"taxNum\":\"" + taxNo + "\",\"tenantId\":" + GROUP + "}");
    GATEWAY.qualify(taxNo);
    // The gateway holds only Zhang for this tax number.
    GATEWAY.putIssuers(new ObjectMapper().readTree("{\"taxNo\":\"" + taxNo + "\",\"issuers\":[{\"issuer\":\"Zhang\",\"issueType\":\"ns\"}]}"));
    MessageProperties headers = new MessageProperties();
    headers.setHeader("importBatchNo", String.valueOf(batch));
    headers.setHeader("groupId", String.valueOf(GROUP));
    headers.setHeader("userId", "11");
    headers.setHeader("userName", "importer");
    jdbc.update("delete from cfg_business_obj where group_id = ? and obj_name = 'T'", GROUP);
    jdbc.update("insert into cfg_business_obj (group_id, obj_code, obj_name, obj_type, obj_status) values (?, 'bill', 'T', 'T', 1)", GROUP);
    // The row names Wang, whom the gateway does not hold, so it must be refused.
    firstIssuerImport.handleMsg(new Message(("[{\"sellerTaxNo\":\"" + taxNo + "\",\"sellerName\":\"seller\",\"salesbillType\":\"T\",\"issueType\":\"ns\",\"configName\":\"fi-"
        + batch + "\",\"firstIssuer\":\"Wang\"}]").getBytes(StandardCharsets.UTF_8), headers));
    // Removes any config a row of this name might have saved.
    jdbc.update("delete from cfg_config where config_name = ?", "fi-" + batch);
    assertThat(jdbc.queryForList("select concat(process_flag, ifnull(process_remark, '')) from cfg_config_interface where batch_no = ?", String.class, batch))
        .containsExactly("F--数电开票人不存在！--");
  }

  /** The goods centre: the goods module shows while the tenant has no goods there, and a tax plate's goods are synced through the company's online terminal. */
  @Test
  void goodsAreSyncedFromTheTaxPlateOfTheCompanysTerminal() throws Exception {
    String taxNo = "91310000MA1DEVICE4";
    OUTSIDE.userCenter.putCompany("{\"companyId\":" + (GROUP + 7) + ",\"companyName\":\"seller\",\"taxNum\":\"" + taxNo + "\",\"tenantId\":" + GROUP + "}");
    // This tax number's only terminal is online directly, with its own online device; the sync
    // must go through it.
    GATEWAY.putTerminal("{\"id\":7730105,\"terminalUn\":\"TUN-7730105\",\"directOnlineFlag\":true,\"companyInfo\":{\"taxNo\":\"" + taxNo + "\",\"tenantId\":" + GROUP
        + "},\"onlineDevice\":{\"deviceUn\":\"DUN-7730105\",\"deviceNo\":\"D7730105\"}}");

    // GROUP + 100 has no goods at the gateway, so the module shows (true); once GROUP has goods,
    // it is hidden (false).
    appRequest(get("/api/v1/config/goods/view-goods-module"), GROUP + 100).andExpect(jsonPath("$.result").value(true));
    GATEWAY.putGoods("{\"tenantId\":" + GROUP + ",\"spuName\":\"goods\"}");
    appRequest(get("/api/v1/config/goods/view-goods-module"), GROUP).andExpect(jsonPath("$.result").value(false));

    appRequest(post("/api/v1/config/goods/tax-plate/sync").contentType(MediaType.APPLICATION_JSON).content("{\"taxNo\":\"" + taxNo + "\"}"), GROUP)
        .andExpect(jsonPath("$.code").value(1));
    // anySatisfy because the gateway keeps every sync of the tenant, earlier ones included.
    assertThat(GATEWAY.goodsSyncs(GROUP)).anySatisfy(sync -> assertThat(sync.path("terminalUn").asText()).isEqualTo("TUN-7730105"));
    // A tax number no company has is refused with the service's company-not-found message.
    appRequest(post("/api/v1/config/goods/tax-plate/sync").contentType(MediaType.APPLICATION_JSON).content("{\"taxNo\":\"91310000MA1UNKNOWN\"}"), GROUP)
        .andExpect(jsonPath("$.message").value("根据税号无法查到公司"));
  }

  /** An app request of the tenant's user 11, with the access token the app routes take (an HS256 JWT under the service's secret). */
  private ResultActions appRequest(MockHttpServletRequestBuilder request, long groupId) throws Exception {
    // URL-safe Base64 without padding, the encoding JWT segments use.
    Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
    // The header names HS256. The payload's userInfo is itself a JSON string, hence the escaped
    // quotes, carrying the tenant, user 11 and a user name.
    String content = b64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "." + b64.encodeToString(
        ("{\"userInfo\":\"{\\\"groupId\\\":" + groupId + ",\\\"sysUserId\\\":11,\\\"sysUserName\\\":\\\"tester\\\"}\"}").getBytes(StandardCharsets.UTF_8));
    Mac mac = Mac.getInstance("HmacSHA256");
    // The key is the service's token secret property, or its default when that property is unset.
    mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
    // The signature is HMAC-SHA256 over header.payload, and the token sent is
    // header.payload.signature.
    return mvc.perform(request.header("X-Access-Token", content + "." + b64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)))))
        .andExpect(status().isOk());
  }

  /**
   * Port 0 makes the OS pick a free port. The socket closes when the try block ends, which frees
   * the port for the server to bind.
   */
  private static int freePort() {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    } catch (IOException e) {
      // A failure to open a socket stops class loading, since PORT depends on it.
      throw new IllegalStateException(e);
    }
  }
}
