package com.calnelor.seller.invoice.red;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoBaseResponse;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationApplicationRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationApplicationResult;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationCondition;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationPage;
import com.calnelor.seller.invoice.service.red.RedNotificationProxyService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Red notifications are applied for and listed through the red-letter service behind the
 * gateway, as the started invoice service calls it (login for the app token, then the tenant's
 * red-notification routes). The stand-in gateway keeps the notifications and their applying state.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RedNotificationGatewayTest {

  static final Gateway GATEWAY = new Gateway();

  @DynamicPropertySource
  static void gateway(DynamicPropertyRegistry registry) {
    registry.add("message.api.url", GATEWAY::url);
    registry.add("message.login.url", () -> GATEWAY.url() + "/api/client/login");
  }

  @Autowired
  private RedNotificationProxyService redNotificationProxyService;

  @Autowired
  private TestRestTemplate rest;

  @Test
  void anAppliedRedNotificationIsListedAsApplying() {
    GATEWAY.notifications.put(7001L, 0);
    RedNotificationApplicationRequest request = new RedNotificationApplicationRequest();
    request.setIds(List.of(7001L));
    request.setApplyType("2");

    RedNoBaseResponse<RedNotificationApplicationResult> applied = redNotificationProxyService.redNotificationApply(88L, request);
    RedNoBaseResponse<RedNotificationPage> listed = redNotificationProxyService.queryRedNotificationList(88L, new RedNotificationCondition());

    assertThat(applied.getCode()).isEqualTo("1");
    assertThat(GATEWAY.tokens).contains("token-1");
    RedNotificationMainVO listedOne = listed.getResult().getRedNotificationMainVOS().stream()
        .filter(vo -> vo.getId() == 7001L).findFirst().orElseThrow();
    assertThat(listedOne.getApplyingStatus()).isEqualTo(1);
  }

  /** The red-notification calls never throw: an HTTP error comes back as a reply carrying its status. */
  @Test
  void aRouteTheRedLetterServiceRefusesComesBackAsAFailedReply() {
    RedNoBaseResponse<?> deleted = redNotificationProxyService.deleteRedNotificationByIds(List.of(7002L), 1L, 88L);

    assertThat(deleted.getCode()).isEqualTo("404");
  }

  /** A withdrawal without red-letter numbers is refused before anything is called. */
  @Test
  void aWithdrawalWithoutNumbersIsRefused() {
    Map<?, ?> answer = cancelApply(List.of());

    assertThat(answer.get("code")).isEqualTo("0");
    assertThat(answer.get("errors").toString()).contains("SYSTEM1005").contains("redLetterNumbers为空");
  }

  private Map<?, ?> cancelApply(List<String> numbers) {
    UserInfo user = new UserInfo();
    user.setGroupId(88L);
    user.setUserId(5L);
    HttpHeaders headers = new HttpHeaders();
    headers.add(UserInfoHeader.NAME, UserInfoHeader.encode(user));
    Map<String, Object> request = Map.of("terminal", Map.of("terminalUn", "T1", "deviceUn", "D1"), "redLetterNumbers", numbers);
    return rest.postForObject("/ms/api/v1/invoice/redletter/task/cancel-apply", new HttpEntity<>(request, headers), Map.class);
  }

  /** The red-letter service behind the gateway: login, apply and search of one tenant's notifications. */
  static class Gateway {
    final Map<Long, Integer> notifications = new ConcurrentHashMap<>();
    final List<String> tokens = new ArrayList<>();
    private final ObjectMapper json = new ObjectMapper();
    private final HttpServer server;

    Gateway() {
      try {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      server.createContext("/", this::answer);
      server.start();
    }

    String url() {
      return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath();
      byte[] sent = exchange.getRequestBody().readAllBytes();
      JsonNode body = json.readTree(sent.length == 0 ? "{}".getBytes(StandardCharsets.UTF_8) : sent);
      String reply;
      if (path.equals("/api/client/login")) {
        reply = "{\"code\":1,\"data\":\"token-1\"}";
      } else if (path.endsWith("/phoenix/v1/red-notification/application")) {
        tokens.add(exchange.getRequestHeaders().getFirst("x-app-token"));
        body.path("ids").forEach(id -> notifications.put(id.asLong(), 1));
        reply = "{\"code\":\"1\",\"message\":\"申请成功\",\"result\":{}}";
      } else if (path.endsWith("/phoenix/v1/red-notification/search")) {
        tokens.add(exchange.getRequestHeaders().getFirst("x-app-token"));
        List<Map<String, Object>> list = new ArrayList<>();
        notifications.forEach((id, applying) -> list.add(Map.of("id", id, "applyingStatus", applying)));
        reply = json.writeValueAsString(Map.of("code", "1", "result", Map.of("total", list.size(), "redNotificationMainVOS", list)));
      } else {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
        return;
      }
      byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    }
  }
}
