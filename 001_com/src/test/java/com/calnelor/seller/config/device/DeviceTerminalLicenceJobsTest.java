package com.calnelor.seller.config.device;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowable;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.bizorder.settings.SettingsTestBase;
import com.calnelor.seller.config.SellerConfigApplication;
import com.calnelor.standin.StandIns;
import com.calnelor.standin.TaxDeviceGatewayStandIn;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;
import com.jayway.jsonpath.JsonPath;

import feign.FeignException;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.assertj.core.util.Throwables;
import org.junit.jupiter.api.Test;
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

  /** A terminal added on the gateway comes back under the number the gateway gave it, which then stops it; one it does not hold is refused. */
  @Test
  void aTerminalIsAddedAndStoppedOnTheGatewayAndItsRefusalComesBack() throws Exception {
    long companyId = GROUP + 1;
    OUTSIDE.userCenter.putCompany("{\"companyId\":" + companyId + ",\"companyName\":\"seller\",\"taxNum\":\"" + TAX_NO + "\",\"tenantId\":" + GROUP + "}");
    OUTSIDE.userCenter.putOrg("{\"orgId\":" + (GROUP + 2) + ",\"orgType\":1,\"orgName\":\"seller\",\"companyId\":" + companyId + ",\"tenantId\":" + GROUP + "}");

    String added = postAs(GROUP, "/configTerminal/addTerminal", "{\"terminalInfo\":{\"companyInfo\":{\"companyId\":" + companyId + "},"
        + "\"terminalNo\":\"T-1\",\"terminalName\":\"server\",\"terminalType\":2,\"invoiceType\":\"c\",\"supportService\":[\"make\",\"print\"]}}")
        .andExpect(jsonPath("$.code").value(1)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    String terminalUn = JsonPath.read(added, "$.result.terminalUn");
    assertThat(GATEWAY.terminal(terminalUn).path("terminalNo").asText()).isEqualTo("T-1");
    assertThat(GATEWAY.terminal(terminalUn).path("companyInfo").path("taxNo").asText()).isEqualTo(TAX_NO);

    postAs(GROUP, "/configTerminal/updateStatus", "{\"terminalUns\":[\"" + terminalUn + "\"],\"status\":12}")
        .andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.message").value("修改状态成功"));
    assertThat(GATEWAY.terminal(terminalUn).path("status").asInt()).isEqualTo(12);

    String refused = postAs(GROUP, "/configTerminal/updateStatus", "{\"terminalUns\":[\"T-none\"],\"status\":12}")
        .andExpect(jsonPath("$.code").value(-1)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    assertThat(JsonPath.<String>read(refused, "$.message")).contains("终端不存在");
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
