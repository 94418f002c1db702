package com.calnelor.seller.config.device;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.seller.config.SellerConfigApplication;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Devices, terminals and licences through the config service's own routes, as it is started: the
 * tax device gateway (devices, terminals, licence keys) and the device service's licence route
 * (Feign) are stand-ins served by this test's own server, which keeps the devices it knows and
 * records what it is sent.
 */
@SpringBootTest(classes = {SellerConfigApplication.class, DeviceTerminalLicenceJobsTest.Gateway.class},
    webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class DeviceTerminalLicenceJobsTest {

  private static final int PORT = freePort();
  private static final long GROUP = 77_301L;
  private static final String MS = "/ms/api/v1/config";

  @DynamicPropertySource
  static void standIns(DynamicPropertyRegistry registry) {
    registry.add("server.port", () -> PORT);
    registry.add("invoice.makeout.base.url", () -> "http://localhost:" + PORT + "/gw/");
    registry.add("invoice.makeout.global.url", () -> "http://localhost:" + PORT + "/");
    registry.add("invoice.makeout.login.url", () -> "http://localhost:" + PORT + "/gw/login");
    registry.add("message.login.url", () -> "http://localhost:" + PORT + "/gw/login");
  }

  @Autowired
  private MockMvc mvc;

  @BeforeEach
  void clear() {
    Gateway.devices.clear();
    Gateway.sent.clear();
    Gateway.failTerminals = false;
  }

  private ResultActions postAs(long groupId, String route, String body) throws Exception {
    UserInfo user = new UserInfo();
    user.setUserId(11L);
    user.setGroupId(groupId);
    return mvc.perform(post(MS + route).header(UserInfoHeader.NAME, UserInfoHeader.encode(user))
        .contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk());
  }

  @Test
  void aDeviceOfTheTenantIsStoppedOnTheGateway() throws Exception {
    Gateway.devices.add(device(7L, 11, GROUP));

    postAs(GROUP, "/configDevice/updateStatus", "{\"deviceId\":[7],\"status\":12}")
        .andExpect(jsonPath("$.code").value(1));

    Map<String, Object> query = Gateway.sent("devices/query");
    assertThat(((Map<?, ?>) query.get("queryInfo")).get("deviceIds")).isEqualTo(Collections.singletonList(7));
    Map<String, Object> patch = Gateway.sent("devices");
    assertThat(patch).containsEntry("status", 12).containsEntry("deviceId", Collections.singletonList(7));
    assertThat(((Map<?, ?>) patch.get("operateInfo")).get("updatedBy")).isEqualTo("11");
    assertThat(patch.get("serialNo")).isNotNull();
  }

  @Test
  void aDeviceStatusChangeIsRefusedBeforeTheGatewayIsAskedToChangeIt() throws Exception {
    Gateway.devices.add(device(7L, 12, GROUP));
    postAs(GROUP, "/configDevice/updateStatus", "{\"deviceId\":[7],\"status\":12}")
        .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.message").value("税控设备已经停用，不需要再停用"));
    postAs(GROUP, "/configDevice/updateStatus", "{\"deviceId\":[7],\"status\":22}")
        .andExpect(jsonPath("$.message").value("未启用或者已启用的税控设备，不允许删除。"));
    // a device of another tenant, and an id the gateway does not know
    postAs(GROUP + 1, "/configDevice/updateStatus", "{\"deviceId\":[7],\"status\":11}")
        .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.message").value("您无权限更新此数据"));
    postAs(GROUP, "/configDevice/updateStatus", "{\"deviceId\":[8],\"status\":11}")
        .andExpect(jsonPath("$.message").value("对应的设备Id不存在"));

    assertThat(Gateway.sent).extracting(r -> r.get("route")).containsOnly("devices/query");
  }

  @Test
  void terminalsAreStoppedOnTheGatewayAndItsRefusalComesBack() throws Exception {
    postAs(GROUP, "/configTerminal/updateStatus", "{\"terminalUns\":[\"T-1\",\"T-2\"],\"status\":12}")
        .andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.message").value("修改状态成功"));
    Map<String, Object> patch = Gateway.sent("terminals");
    assertThat(patch).containsEntry("status", 12).containsEntry("terminalUns", Arrays.asList("T-1", "T-2"));

    Gateway.failTerminals = true;
    postAs(GROUP, "/configTerminal/updateStatus", "{\"terminalUns\":[\"T-3\"],\"status\":11}")
        .andExpect(jsonPath("$.code").value(-1)).andExpect(jsonPath("$.message").value("终端不存在"));
  }

  @Test
  void licencesAreSentToEachAddressAndTheirFilesComeByHttps() throws Exception {
    postAs(GROUP, "/configLicense/sendLicense", "{\"un\":\"T-1\",\"receiverEmail\":\"a@mail.example,b@mail.example\"}")
        .andExpect(jsonPath("$.code").value(1));
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> items = (List<Map<String, Object>>) Gateway.sent("license-key/send").get("sendLicenseList");
    assertThat(items).extracting(i -> i.get("receiverEmail")).containsExactly("a@mail.example", "b@mail.example");
    assertThat(items).extracting(i -> i.get("terminalUn")).containsOnly("T-1");

    postAs(GROUP, "/configLicense/acquireLicense", "{\"un\":\"T-1\",\"licenseType\":1}")
        .andExpect(jsonPath("$.code").value(1))
        .andExpect(jsonPath("$.result.licenseUrl").value("https://files.example/T-1.lic"));
    assertThat(Gateway.sent("license/acquire")).containsEntry("un", "T-1").containsEntry("licenseType", 1);

    // the activation codes of the terminals come from the gateway; they need the terminal numbers
    postAs(GROUP, "/configLicense/getAcvtiveCode", "{\"uns\":\"T-1\"}")
        .andExpect(jsonPath("$.code").value("1"))
        .andExpect(jsonPath("$.result.licenseKeyList[0].terminalUn").value("T-1"))
        .andExpect(jsonPath("$.result.licenseKeyList[0].licenseKey").value("KEY-T-1"));
    postAs(GROUP, "/configLicense/getAcvtiveCode", "{}")
        .andExpect(jsonPath("$.code").value("-1")).andExpect(jsonPath("$.message").value("un必填项"));
  }

  private static Map<String, Object> device(long id, int status, long tenantId) {
    Map<String, Object> company = new HashMap<>();
    company.put("tenantId", tenantId);
    company.put("taxNo", "TAX-" + id);
    Map<String, Object> device = new HashMap<>();
    device.put("id", id);
    device.put("deviceUn", "D-" + id);
    device.put("deviceType", "taxDevice");
    device.put("status", status);
    device.put("companyInfo", company);
    return device;
  }

  private static int freePort() {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The tax device gateway and the device service's licence route, answered from the test's lists. */
  @RequestMapping
  @ResponseBody
  static class Gateway {

    static final List<Map<String, Object>> devices = new CopyOnWriteArrayList<>();

    static final List<Map<String, Object>> sent = new CopyOnWriteArrayList<>();

    static volatile boolean failTerminals;

    static Map<String, Object> sent(String route) {
      return sent.stream().filter(r -> route.equals(r.get("route"))).reduce((a, b) -> b)
          .orElseThrow(() -> new AssertionError("nothing sent to " + route + ": " + sent));
    }

    private static Map<String, Object> record(String route, Map<String, Object> body) {
      Map<String, Object> copy = new HashMap<>(body);
      copy.put("route", route);
      sent.add(copy);
      return Collections.singletonMap("traceId", "trace-" + sent.size());
    }

    @PostMapping("/gw/login")
    public Map<String, Object> login(@RequestBody Map<String, Object> request) {
      Map<String, Object> reply = new HashMap<>();
      reply.put("code", 1);
      reply.put("data", "token");
      return reply;
    }

    @PostMapping("/gw/{groupId}/taxware/v1/hardware/devices/query")
    public Map<String, Object> queryDevices(@PathVariable("groupId") Long groupId, @RequestBody Map<String, Object> request) {
      record("devices/query", request);
      List<?> ids = (List<?>) ((Map<?, ?>) request.get("queryInfo")).get("deviceIds");
      List<Map<String, Object>> found = new ArrayList<>();
      for (Map<String, Object> device : devices) {
        if (ids == null || ids.contains(((Number) device.get("id")).intValue())) {
          found.add(device);
        }
      }
      Map<String, Object> page = new HashMap<>();
      page.put("pageNo", 1);
      page.put("total", found.size());
      Map<String, Object> result = new HashMap<>();
      result.put("devices", found);
      result.put("pageInfo", page);
      result.put("traceId", "trace-q");
      return Collections.singletonMap("result", result);
    }

    @PatchMapping("/gw/{groupId}/taxware/v1/hardware/devices")
    public Map<String, Object> deviceStatus(@PathVariable("groupId") Long groupId, @RequestBody Map<String, Object> request) {
      return record("devices", request);
    }

    @PatchMapping("/gw/{groupId}/taxware/v1/hardware/terminals")
    public ResponseEntity<Map<String, Object>> terminalStatus(@PathVariable("groupId") Long groupId, @RequestBody Map<String, Object> request) {
      Map<String, Object> reply = record("terminals", request);
      if (failTerminals) {
        Map<String, Object> refusal = new HashMap<>();
        refusal.put("code", "TXWR0404");
        refusal.put("message", "终端不存在");
        return ResponseEntity.badRequest().body(refusal);
      }
      return ResponseEntity.ok(reply);
    }

    @PostMapping("/api/device/global/taxware/v1/hardware/terminal/license-key/send")
    public Map<String, Object> sendLicence(@RequestBody Map<String, Object> request) {
      return record("license-key/send", request);
    }

    @GetMapping("/api/device/global/taxware/v1/hardware/terminal/license-key/query")
    public Map<String, Object> licenceKeys(@RequestParam("terminalUns") String terminalUns) {
      Map<String, Object> key = new HashMap<>();
      key.put("terminalUn", terminalUns);
      key.put("licenseKey", "KEY-" + terminalUns);
      return Collections.singletonMap("result", Collections.singletonMap("licenseKeyList", Collections.singletonList(key)));
    }

    @PostMapping("/taxware/v1/hardware/license/acquire")
    public Map<String, Object> acquireLicence(@RequestBody Map<String, Object> request) {
      record("license/acquire", request);
      Map<String, Object> head = new HashMap<>();
      head.put("code", 1);
      head.put("message", "ok");
      Map<String, Object> reply = new HashMap<>();
      reply.put("head", head);
      reply.put("licenseUrl", "http://files.example/" + request.get("un") + ".lic");
      return reply;
    }
  }
}
