package com.calnelor.seller.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnelor.seller.invoice.app.service.SplitAndMakeOutService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;
import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Each controller's job through the app's Feign clients, against a local HTTP server that answers
 * the invoice service's routes with the answers each test gives it and keeps what it received.
 */
@SpringBootTest(classes = SellerAppService.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SellerAppTest {

    static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();
    static final Map<String, String> RECEIVED = new ConcurrentHashMap<>();
    static final HttpServer INVOICE_SERVICE = invoiceService();

    static HttpServer invoiceService() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getQuery();
                RECEIVED.put(path, new String(exchange.getRequestBody().readAllBytes(), UTF_8) + (query == null ? "" : "?" + query));
                String answer = ANSWERS.get(path);
                byte[] out = (answer == null ? "" : answer).getBytes(UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            });
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @DynamicPropertySource
    static void invoiceServiceAddress(DynamicPropertyRegistry registry) {
        registry.add("phoenix-seller-invoice-service.ribbon.listOfServers",
                () -> "127.0.0.1:" + INVOICE_SERVICE.getAddress().getPort());
    }

    @AfterAll
    static void stop() {
        INVOICE_SERVICE.stop(0);
    }

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private SplitAndMakeOutService splitAndMakeOutService;

    @BeforeEach
    void clear() {
        ANSWERS.clear();
        RECEIVED.clear();
    }

    private ResponseEntity<JsonNode> post(String path, Object body) {
        UserInfo user = new UserInfo();
        user.setGroupId(7L);
        user.setUserId(70L);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(body instanceof String ? MediaType.TEXT_PLAIN : MediaType.APPLICATION_JSON);
        headers.add(UserInfoHeader.NAME, UserInfoHeader.encode(user));
        return rest.postForEntity(path, new HttpEntity<>(body, headers), JsonNode.class);
    }

    @Test
    void preInvoiceQueryAlwaysAsksAsSeller() {
        ANSWERS.put("/ms/api/v1/preInvoice/query-by-condition", "{\"code\":1,\"message\":\"查询成功\"}");
        JsonNode reply = post("/api/v1/invoice/preInvoice/query-by-condition", Map.of("userRole", "PURCHASER")).getBody();
        assertEquals("查询成功", reply.get("message").asText());
        assertTrue(RECEIVED.get("/ms/api/v1/preInvoice/query-by-condition").contains("\"userRole\":\"SELLER\""));
    }

    @Test
    void preInvoiceMakeOutGoesThroughTheIssuingClient() {
        ANSWERS.put("/ms/api/v1/preInvoice/makeOut", "{\"code\":1,\"message\":\"已提交\",\"result\":{\"taskId\":\"task-1\"}}");
        JsonNode reply = post("/api/v1/invoice/preInvoice/makeOut", Map.of("preInvoiceIds", new long[]{11, 12})).getBody();
        assertEquals("task-1", reply.get("result").get("taskId").asText());
        assertTrue(RECEIVED.get("/ms/api/v1/preInvoice/makeOut").contains("[11,12]"));
    }

    @Test
    void invoiceQueryIsAnsweredByTheInvoiceService() {
        ANSWERS.put("/ms/api/v1/invoice/invoice/queryInvoice", "{\"code\":1,\"message\":\"发票查询成功\"}");
        JsonNode reply = post("/api/v1/invoice/invoice/queryInvoice", Map.of("pageNo", 1)).getBody();
        assertEquals("发票查询成功", reply.get("message").asText());
        assertTrue(RECEIVED.get("/ms/api/v1/invoice/invoice/queryInvoice").contains("\"pageNo\":1"));
    }

    @Test
    void redNotificationDeliveryStatisticsComeFromTheInvoiceService() {
        ANSWERS.put("/ms/api/v1/invoice/redNotification/getCooperationResultStatistics",
                "{\"code\":1,\"result\":{\"total\":3,\"success\":2,\"failure\":1}}");
        JsonNode reply = post("/api/v1/invoice/redNotification/getCooperationResultStatistics", Map.of("sellerTaxNo", "91310000")).getBody();
        assertEquals(2, reply.get("result").get("success").asInt());
        assertTrue(RECEIVED.get("/ms/api/v1/invoice/redNotification/getCooperationResultStatistics").contains("91310000"));
    }

    @Test
    void redNotificationSyncConfirmSendsTheSelection() {
        ANSWERS.put("/ms/api/v1/invoice/redNotification/syncConfirm", "{\"code\":1,\"message\":\"已确认\"}");
        JsonNode reply = post("/api/v1/invoice/redNotification/syncConfirm", Map.of("includes", new long[]{5})).getBody();
        assertEquals("已确认", reply.get("message").asText());
        assertTrue(RECEIVED.get("/ms/api/v1/invoice/redNotification/syncConfirm").contains("\"includes\":[5]"));
    }

    @Test
    void testTimeOutPassesTheRawBody() {
        ANSWERS.put("/ms/api/v1/invoice/test/test-time-out", "{\"code\":1,\"message\":\"pong\"}");
        assertEquals("pong", post("/api/v1/invoice/pre-invoice/test-time-out", "ping").getBody().get("message").asText());
        assertEquals("ping", RECEIVED.get("/ms/api/v1/invoice/test/test-time-out"));
    }

    @Test
    void splitAndMakeOutSubmitsAndPollsOnTheRouteTheSettingChooses() {
        ANSWERS.put("/ms/api/v1/splitAndMakeOutInvoice/splitAndMakeOutInvoice/makeOut", "{\"code\":1,\"result\":{\"taskId\":\"task-9\"}}");
        assertEquals("task-9", post("/api/v1/invoice/splitAndMakeOutInvoice/makeOut", Map.of("batchNos", new long[]{9})).getBody().get("result").get("taskId").asText());
        assertTrue(RECEIVED.get("/ms/api/v1/splitAndMakeOutInvoice/splitAndMakeOutInvoice/makeOut").contains("\"batchNos\":[9]"));

        String polled = "{\"code\":1,\"result\":{\"isDone\":1,\"batchNo\":9,\"preInvoiceList\":[{\"preInvoiceId\":91}]}}";
        ANSWERS.put("/ms/api/v1/splitAndMakeOutInvoice/splitAndMakeOutInvoice/pollingMakeOutResponse", polled);
        ANSWERS.put("/ms/api/v1/invoice/split/query-split-result", polled.replace("9,", "10,"));
        JsonNode old = post("/api/v1/invoice/splitAndMakeOutInvoice/pollingMakeOutResponse", Map.of("taskId", "task-9")).getBody();
        assertEquals(9, old.get("result").get("batchNo").asLong());
        assertEquals(1, old.get("result").get("preInvoiceList").size());
        assertTrue(RECEIVED.get("/ms/api/v1/splitAndMakeOutInvoice/splitAndMakeOutInvoice/pollingMakeOutResponse").contains("task-9"));

        ReflectionTestUtils.setField(splitAndMakeOutService, "billNewMakeOut", 1);
        try {
            JsonNode fresh = post("/api/v1/invoice/splitAndMakeOutInvoice/pollingMakeOutResponse", Map.of("taskId", "task-9")).getBody();
            assertEquals(10, fresh.get("result").get("batchNo").asLong());
        } finally {
            ReflectionTestUtils.setField(splitAndMakeOutService, "billNewMakeOut", 0);
        }
    }

    @Test
    void cancelSplitNeedsBatchNumbers() {
        ANSWERS.put("/ms/api/v1/splitAndMakeOutInvoice/splitAndMakeOutInvoice/cancelSplitByBatchNo", "{\"code\":1,\"result\":2}");
        assertEquals(500, post("/api/v1/invoice/splitAndMakeOutInvoice/cancelSplitByBatchNo", Map.of()).getStatusCodeValue());
        assertFalse(RECEIVED.containsKey("/ms/api/v1/splitAndMakeOutInvoice/splitAndMakeOutInvoice/cancelSplitByBatchNo"));

        JsonNode reply = post("/api/v1/invoice/splitAndMakeOutInvoice/cancelSplitByBatchNo", Map.of("batchNos", new long[]{3, 4})).getBody();
        assertEquals(2, reply.get("result").asInt());
        assertTrue(RECEIVED.get("/ms/api/v1/splitAndMakeOutInvoice/splitAndMakeOutInvoice/cancelSplitByBatchNo").contains("[3,4]"));
    }

    @Test
    void voidApplicationBillIsFiledAndReadBackThroughTheInvoiceService() {
        ANSWERS.put("/ms/api/v1/invoice/invoice/submitVoidApplyBill", "{\"code\":1,\"message\":\"提交成功\"}");
        JsonNode reply = post("/api/v1/invoice/invoice/submitVoidApplyBill", Map.of("sellerInvoiceId", 31, "applyReason", "遗失")).getBody();
        assertEquals("提交成功", reply.get("message").asText());
        assertTrue(RECEIVED.get("/ms/api/v1/invoice/invoice/submitVoidApplyBill").contains("\"applyReason\":\"遗失\""));

        ANSWERS.put("/ms/api/v1/invoice/invoice/queryApplyVoidBillInfo",
                "{\"code\":1,\"data\":{\"invoiceNo\":\"00012\",\"voidBillAttachmentFiles\":[{\"fileUrl\":\"http://oss/a.pdf\"}]}}");
        JsonNode bill = post("/api/v1/invoice/invoice/queryApplyVoidBillInfo", Map.of("sellerInvoiceId", 31)).getBody().get("data");
        assertEquals("00012", bill.get("invoiceNo").asText());
        assertEquals("http://oss/a.pdf", bill.get("voidBillAttachmentFiles").get(0).get("fileUrl").asText());
    }
}
