package com.calnelor.seller.config.device;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowable;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.bizorder.settings.SettingsTestBase;
import com.calnelor.seller.config.SellerConfigApplication;
import com.calnelor.seller.config.listeners.TerminalConfigImportListener;
import com.calnelor.standin.StandIns;
import com.calnelor.standin.TaxDeviceGatewayStandIn;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;
import com.jayway.jsonpath.JsonPath;

import feign.FeignException;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.assertj.core.util.Throwables;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Devices, terminals and licences through the config service's own routes, as it is started: the
 * tax device gateway (devices, terminals, licence keys), the device service's licence route (Feign)
 * and the user center are the stand-ins of stubs/, told about the devices, terminals and companies.
 */
@SpringBootTest(classes = SellerConfigApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class DeviceTerminalLicenceJobsTest {

  private static final int PORT = freePort();
  private static final long GROUP = 77_301L;
  private static final String TAX_NO = "91310000MA1DEVICE1";
  private static final String MS = "/ms/api/v1/config";
  private static final StandIns OUTSIDE = SettingsTestBase.Companion.getSTAND_INS();
  private static final TaxDeviceGatewayStandIn GATEWAY = OUTSIDE.gateway;

  @DynamicPropertySource
  static void standIns(DynamicPropertyRegistry registry) {
    registry.add("server.port", () -> PORT);
    registry.add("invoice.makeout.base.url", () -> OUTSIDE.url() + "/");
    registry.add("invoice.makeout.global.url", () -> OUTSIDE.url() + "/");
    registry.add("invoice.makeout.login.url", () -> OUTSIDE.url() + "/api/client/login");
    registry.add("message.login.url", () -> OUTSIDE.url() + "/api/client/login");
    registry.add("xforce-gateway", OUTSIDE::url);
  }

  @Autowired
  private MockMvc mvc;

  @Autowired
  private TerminalConfigImportListener terminalImport;

  private ResultActions postAs(long groupId, String route, String body) throws Exception {
    UserInfo user = new UserInfo();
    user.setUserId(11L);
    user.setGroupId(groupId);
    return mvc.perform(post(MS + route).header(UserInfoHeader.NAME, UserInfoHeader.encode(user))
        .contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk());
  }

  private static void device(long id, int status) {
    GATEWAY.putDevice("{\"id\":" + id + ",\"deviceUn\":\"D-" + id + "\",\"deviceType\":\"taxDevice\",\"status\":" + status
        + ",\"companyInfo\":{\"tenantId\":" + GROUP + ",\"taxNo\":\"" + TAX_NO + "\"}}");
  }

  @Test
  void aDeviceOfTheTenantIsStoppedOnTheGateway() throws Exception {
    device(7_730_101L, 11);

    postAs(GROUP, "/configDevice/updateStatus", "{\"deviceId\":[7730101],\"status\":12}")
        .andExpect(jsonPath("$.code").value(1));

    assertThat(GATEWAY.device("D-7730101").path("status").asInt()).isEqualTo(12);
  }

  @Test
  void aDeviceStatusChangeIsRefusedBeforeTheGatewayIsAskedToChangeIt() throws Exception {
    device(7_730_102L, 12);
    postAs(GROUP, "/configDevice/updateStatus", "{\"deviceId\":[7730102],\"status\":12}")
        .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.message").value("税控设备已经停用，不需要再停用"));
    postAs(GROUP, "/configDevice/updateStatus", "{\"deviceId\":[7730102],\"status\":22}")
        .andExpect(jsonPath("$.message").value("未启用或者已启用的税控设备，不允许删除。"));
    // a device of another tenant, and an id the gateway does not know
    postAs(GROUP + 1, "/configDevice/updateStatus", "{\"deviceId\":[7730102],\"status\":11}")
        .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.message").value("您无权限更新此数据"));
    postAs(GROUP, "/configDevice/updateStatus", "{\"deviceId\":[7730199],\"status\":11}")
        .andExpect(jsonPath("$.message").value("对应的设备Id不存在"));

    assertThat(GATEWAY.device("D-7730102").path("status").asInt()).isEqualTo(12);
  }

  /** A device update sends the device's name and services, which the gateway keeps (here two devices). */
  @Test
  void devicesAreUpdatedOnTheGatewayWithTheirNamesAndServices() throws Exception {
    for (long id : new long[] {7_730_105L, 7_730_106L}) {
      device(id, 11);
      postAs(GROUP, "/configDevice/updateDevice", "{\"deviceInfo\":{\"id\":" + id + ",\"deviceType\":\"taxDevice\",\"deviceName\":\"device " + id
          + "\",\"service\":[\"make\",\"print\"],\"taxDeviceInfo\":{\"taxDeviceType\":3}}}").andExpect(jsonPath("$.code").value(1));
      assertThat(GATEWAY.device("D-" + id).path("deviceName").asText()).isEqualTo("device " + id);
      assertThat(GATEWAY.device("D-" + id).path("service").toString()).isEqualTo("[\"make\",\"print\"]");
    }
  }

  /**
   * Terminals added on the gateway come back under the numbers the gateway gave them, listed with their invoice types;
   * the gateway stops one; one it does not hold is refused.
   */
  @Test
  void terminalsAreAddedListedAndStoppedOnTheGatewayAndItsRefusalComesBack() throws Exception {
    long companyId = sellerOfUser();
    String terminalUn = null;
    for (String no : new String[] {"T-1", "T-2"}) {
      String added = postAs(GROUP, "/configTerminal/addTerminal", "{\"terminalInfo\":{\"companyInfo\":{\"companyId\":" + companyId + "},"
          + "\"terminalNo\":\"" + no + "\",\"terminalName\":\"server\",\"terminalType\":2,\"invoiceType\":[\"c\",\"s\"],\"supportService\":[\"make\",\"print\"]}}")
          .andExpect(jsonPath("$.code").value(1)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
      terminalUn = JsonPath.read(added, "$.result.terminalUn");
      assertThat(GATEWAY.terminal(terminalUn).path("terminalNo").asText()).isEqualTo(no);
      assertThat(GATEWAY.terminal(terminalUn).path("companyInfo").path("taxNo").asText()).isEqualTo(TAX_NO);
    }
    String listed = postAs(GROUP, "/configTerminal/getTerminalList", "{\"terminalInfo\":{\"companyInfo\":{\"taxNo\":\"" + TAX_NO + "\"}},"
        + "\"pageInfo\":{\"pageNo\":1,\"pageSize\":50}}").andExpect(jsonPath("$.code").value(1))
        .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    assertThat(JsonPath.<List<List<String>>>read(listed, "$.result.terminals[?(@.terminalNo in ['T-1','T-2'])].invoiceType"))
        .containsExactly(List.of("c", "s"), List.of("c", "s"));

    postAs(GROUP, "/configTerminal/updateStatus", "{\"terminalUns\":[\"" + terminalUn + "\"],\"status\":12}")
        .andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.message").value("修改状态成功"));
    assertThat(GATEWAY.terminal(terminalUn).path("status").asInt()).isEqualTo(12);

    String refused = postAs(GROUP, "/configTerminal/updateStatus", "{\"terminalUns\":[\"T-none\"],\"status\":12}")
        .andExpect(jsonPath("$.code").value(-1)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    assertThat(JsonPath.<String>read(refused, "$.message")).contains("终端不存在");
  }

  /** A terminal import, as its queue's listener takes it, changes the gateway's terminals of its two rows' numbers, each with its invoice types. */
  @Test
  void theTerminalImportKeepsTheInvoiceTypesOfEachRow() throws Exception {
    sellerOfUser();
    String rows = "";
    for (String no : new String[] {"7730107", "7730108"}) {
      GATEWAY.putTerminal("{\"id\":" + no + ",\"terminalUn\":\"TUN-" + no + "\",\"terminalNo\":\"I" + no + "\",\"companyInfo\":{\"taxNo\":\"" + TAX_NO
          + "\",\"tenantId\":" + GROUP + "}}");
      rows += ",{\"terminalNo\":\"I" + no + "\",\"terminalName\":\"client\",\"companyName\":\"seller\",\"companyTaxNo\":\"" + TAX_NO
          + "\",\"supportService\":\"1,2\",\"terminalType\":\"1\",\"invoiceType\":\"c,s\"}";
    }
    MessageProperties headers = new MessageProperties();
    headers.setHeader("groupId", String.valueOf(GROUP));
    headers.setHeader("userId", "11");
    terminalImport.handleMsg(new Message(("[" + rows.substring(1) + "]").getBytes(StandardCharsets.UTF_8), headers));

    assertThat(GATEWAY.terminal("TUN-7730107").path("invoiceType").toString()).isEqualTo("[\"c\",\"s\"]");
    assertThat(GATEWAY.terminal("TUN-7730108").path("invoiceType").toString()).isEqualTo("[\"c\",\"s\"]");
  }

  /** The seller company of the tax number, with its org, and user 11 of the group, whose company it is; gives the company's id. */
  private static long sellerOfUser() {
    long companyId = GROUP + 1;
    OUTSIDE.userCenter.putCompany("{\"companyId\":" + companyId + ",\"companyName\":\"seller\",\"taxNum\":\"" + TAX_NO + "\",\"tenantId\":" + GROUP + "}");
    OUTSIDE.userCenter.putOrg("{\"orgId\":" + (GROUP + 2) + ",\"orgType\":1,\"orgName\":\"seller\",\"companyId\":" + companyId + ",\"tenantId\":" + GROUP + "}");
    OUTSIDE.userCenter.putUser("{\"id\":\"11\",\"tenantId\":\"" + GROUP + "\",\"parentCompanies\":[{\"taxNum\":\"" + TAX_NO + "\"}]}");
    return companyId;
  }

  /** Licence keys go to each address the user gives; the licence server refuses activation codes and licence files. */
  @Test
  void licenceKeysAreSentToEachAddressAndTheLicenceServerRefusesCodesAndFiles() throws Exception {
    GATEWAY.putTerminal("{\"id\":7730103,\"terminalUn\":\"TUN-7730103\",\"companyInfo\":{\"taxNo\":\"" + TAX_NO + "\",\"tenantId\":" + GROUP + "}}");
    postAs(GROUP, "/configLicense/sendLicense", "{\"un\":\"TUN-7730103\",\"receiverEmail\":\"a@mail.example,b@mail.example\"}")
        .andExpect(jsonPath("$.code").value(1));
    assertThat(GATEWAY.licenceSent("TUN-7730103")).containsExactly("a@mail.example", "b@mail.example");

    postAs(GROUP, "/configLicense/getAcvtiveCode", "{\"uns\":\"TUN-7730103\"}")
        .andExpect(jsonPath("$.code").value("-1")).andExpect(jsonPath("$.message").value(TaxDeviceGatewayStandIn.LICENCE_REFUSED))
        .andExpect(jsonPath("$.result").doesNotExist());
    // the licence file's refusal ends the route with the refusal as its error
    Throwable refusal = catchThrowable(() -> postAs(GROUP, "/configLicense/acquireLicense", "{\"un\":\"TUN-7730103\",\"licenseType\":1}"));
    assertThat(Throwables.getRootCause(refusal)).isInstanceOf(FeignException.class).hasMessageContaining(TaxDeviceGatewayStandIn.LICENCE_REFUSED);
    postAs(GROUP, "/configLicense/getAcvtiveCode", "{}")
        .andExpect(jsonPath("$.code").value("-1")).andExpect(jsonPath("$.message").value("un必填项"));
  }

  /** A split rule's limit is checked against the single-invoice limit of the seller's device, which the gateway reports. */
  @Test
  void aSplitRuleOverTheLimitOfTheSellersDeviceIsRefused() throws Exception {
    String taxNo = "91310000MA1DEVICE2";
    OUTSIDE.userCenter.putCompany("{\"companyId\":" + (GROUP + 3) + ",\"companyName\":\"seller\",\"taxNum\":\"" + taxNo + "\",\"tenantId\":" + GROUP + "}");
    GATEWAY.putDevice("{\"id\":7730104,\"deviceUn\":\"D-7730104\",\"deviceNo\":\"D7730104\",\"companyInfo\":{\"tenantId\":" + GROUP + ",\"taxNo\":\""
        + taxNo + "\"},\"limitInfoList\":[{\"invoiceType\":\"c\",\"singleAmountLimit\":100000}]}");

    postAs(GROUP, "/config/saveConfigRule", "{\"userInfo\":{\"groupId\":" + GROUP + ",\"userId\":11},\"itemDTOList\":[{\"configType\":1,"
        + "\"businessBillType\":\"AR\",\"salesbillType\":\"T\",\"sellerTaxNo\":\"" + taxNo + "\",\"invoiceType\":\"c\",\"taxInvoiceSource\":\"sk\","
        + "\"itemList\":[{\"configItemName\":\"invoiceLimit\",\"configItemValue\":[\"200000\"]},{\"configItemName\":\"priceMethod\",\"configItemValue\":[\"0\"]},"
        + "{\"configItemName\":\"invoiceItemMaxRow\",\"configItemValue\":[\"8\"]}]}]}")
        .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.message").value(containsString("限额为【100000】")));
  }

  private static int freePort() {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
