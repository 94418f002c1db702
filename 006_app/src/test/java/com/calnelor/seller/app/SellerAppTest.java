/*
 * Starts the packaged invoice service as a child process before the Spring context is built, and
 * points the app's client at it. It then drives the app's HTTP routes with a fixed user header,
 * checking replies against rows seeded straight into the service's MariaDB schema. The
 * @DynamicPropertySource method must finish, with the child listening, before any test runs;
 * @AfterAll stops the child. Seeding uses REPLACE INTO with fixed ids, so reruns overwrite the
 * same rows instead of failing on duplicate keys. All tests share one database and one service
 * process, and each uses its own id range.
 */
package com.calnelor.seller.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnelor.seller.invoice.app.controller.SplitAndMakeOutController;
import com.calnelor.seller.invoice.app.model.CancelSplitRequest;
import com.calnelor.seller.invoice.app.service.SplitAndMakeOutService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Each controller's job through the app's Feign clients to the real invoice service: its packaged jar
 * (built by the reactor before this module) runs as its own process on free ports, on a database of
 * its own, and the rows a route reads are seeded there.
 */
@SpringBootTest(classes = SellerAppService.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SellerAppTest {

    /**
     * The child service and seed() both use this URL. The child adds createDatabaseIfNotExist, so
     * the schema exists before the first seed.
     */
    static final String DB_URL = "jdbc:mariadb://127.0.0.1:3306/seller_invoice_app";
    static Process invoiceService;

    @DynamicPropertySource
    static void invoiceServiceAddress(DynamicPropertyRegistry registry) throws Exception {
        int port = freePort();
        Path jar;
        // Takes the first jar matching the pattern in the sibling module's target directory. If
        // none is built, next() throws NoSuchElementException and the whole class fails before any
        // test.
        try (var jars = Files.newDirectoryStream(Path.of("../002_calnelor/target"), "seller-invoice-service-*.jar")) {
            jar = jars.iterator().next();
        }
        // the listeners stay stopped: the routes need none, and the broker's queues are shared
        invoiceService = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-Xmx1g",
                "-Denv=Local", "-jar", jar.toString(), "--server.port=" + port, "--xxl.job.executor.port=" + freePort(),
                "--spring.datasource.url=" + DB_URL + "?createDatabaseIfNotExist=true&allowMultiQueries=true",
                "--spring.rabbitmq.listener.simple.auto-startup=false")
                .redirectErrorStream(true).redirectOutput(new File("target/invoice-service.log")).start();
        // Polls about once a second and gives up after 300 tries, roughly five minutes, or as soon
        // as the process has exited. For example, a service that answers after 40 s leaves the
        // loop near i = 40.
        for (int i = 0; !answers(port); i++) {
            if (!invoiceService.isAlive() || i == 300) {
                throw new IllegalStateException("the invoice service did not start, see target/invoice-service.log");
            }
            Thread.sleep(1000);
        }
        // Overrides the Ribbon server list for the invoice service client, so the app's Feign
        // calls reach the child process on its chosen port.
        registry.add("phoenix-seller-invoice-service.ribbon.listOfServers", () -> "127.0.0.1:" + port);
    }

    /**
     * Binding port 0 lets the operating system pick an unused port. Closing the socket in
     * try-with-resources frees it for the child to bind.
     */
    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Any HTTP status counts as up, even 404 on the root path. Only an IOException, as when
     * nothing listens yet, means not ready.
     */
    static boolean answers(int port) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
            return connection.getResponseCode() > 0;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Asks the child to stop and gives it 60 s to shut down before killing it. This is skipped
     * when the process was never started.
     */
    @AfterAll
    static void stop() throws InterruptedException {
        if (invoiceService != null) {
            invoiceService.destroy();
            if (!invoiceService.waitFor(60, TimeUnit.SECONDS)) {
                invoiceService.destroyForcibly();
            }
        }
    }

    /**
     * Opens a fresh connection for each statement and binds values to the ? placeholders from
     * position 1. With JDBC's default auto-commit, each row is visible to the service as soon as
     * the call returns.
     */
    static void seed(String sql, Object... values) throws Exception {
        try (Connection connection = DriverManager.getConnection(DB_URL, "root", "");
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }

    @Autowired
    private TestRestTemplate rest;

    /**
     * This is the app's real service bean, autowired so a test can flip billNewMakeOut at runtime.
     */
    @Autowired
    private SplitAndMakeOutService splitAndMakeOutService;

    /**
     * The controller is autowired so a test can call it directly, without HTTP.
     */
    @Autowired
    private SplitAndMakeOutController splitAndMakeOutController;

    /**
     * Every request carries the same user, group 7 and user 70, encoded in the UserInfoHeader
     * header. This group matches the seller_group_id 7 given to the seeded rows.
     */
    private JsonNode post(String path, Object body) {
        UserInfo user = new UserInfo();
        user.setGroupId(7L);
        user.setUserId(70L);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.add(UserInfoHeader.NAME, UserInfoHeader.encode(user));
        return rest.postForEntity(path, new HttpEntity<>(body, headers), JsonNode.class).getBody();
    }

    @Test
    void preInvoiceMakeOutIsCheckedByTheInvoiceService() {
        // The body has preInvoiceIds only. The app forwards it, and the invoice service's
        // parameter check message comes back unchanged as the reply's message.
        JsonNode reply = post("/api/v1/invoice/preInvoice/makeOut", Map.of("preInvoiceIds", new long[]{11}));
        assertEquals("终端类型参数不合法.", reply.get("message").asText());
    }

    @Test
    void invoiceDetailsAreReadFromTheInvoiceService() throws Exception {
        // Seeds invoice 21 of group 7 with one line at tax rate 0.13. The detail route must render
        // that rate as "13%" in taxRateStr.
        seed("REPLACE INTO inv_seller_invoice (id, seller_group_id, invoice_no, pre_invoice_id, sale_list_file_flag, red_flag,"
                + " amount_with_tax, amount_without_tax, tax_amount) VALUES (?, ?, ?, ?, 0, 0, 113, 100, 13)", 21L, 7L, "00034", 22L);
        seed("REPLACE INTO inv_seller_invoice_item (id, invoice_id, seller_group_id, quantity, unit_price, tax_rate, amount_without_tax,"
                + " tax_amount, amount_with_tax, deduction) VALUES (?, ?, ?, 2, 50, 0.13, 100, 13, 113, 0)", 23L, 21L, 7L);
        JsonNode reply = post("/api/v1/invoice/invoice/queryInvoiceDetailsById", Map.of("invoiceId", 21, "sellerGroupId", 7));
        assertEquals("00034", reply.get("result").get("invoiceInfo").get("invoiceNo").asText());
        assertEquals("13%", reply.get("result").get("invoiceItemList").get(0).get("taxRateStr").asText());
    }

    @Test
    void invoiceHistoryIsReadFromTheInvoiceService() throws Exception {
        // Seeds two log rows, 25 and 26, for business id 24, each with operation_type equal to its
        // id. Invoice 27 has no rows, so its result must have size 0.
        for (long id : new long[]{25, 26}) {
            seed("REPLACE INTO inv_seller_business_log (id, business_id, business_type, operation_type, operation_desc, seller_group_id, create_time)"
                    + " VALUES (?, 24, 2, ?, ?, 7, now())", id, id, "operation " + id);
        }
        JsonNode history = post("/api/v1/invoice/invoice/showInvoiceHistory", Map.of("invoiceId", 24)).get("result");
        assertEquals(2, history.size());
        // The two descriptions are compared as a set, so the route may return them in either
        // order.
        assertEquals(Set.of("operation 25", "operation 26"), Set.of(history.get(0).get("operationDesc").asText(), history.get(1).get("operationDesc").asText()));
        assertEquals(0, post("/api/v1/invoice/invoice/showInvoiceHistory", Map.of("invoiceId", 27)).get("result").size());
    }

    @Test
    void voidApplicationBillIsReadFromTheInvoiceService() throws Exception {
        // Seeds a void application bill for invoice 32. Unlike the other routes, the reply carries
        // it under data, and create_user_name comes back as createUser.
        seed("REPLACE INTO inv_seller_invoice_void_bill (id, seller_invoice_id, audit_status, invoice_no, create_user_name)"
                + " VALUES (?, ?, 1, ?, ?)", 31L, 32L, "00012", "张三");
        JsonNode bill = post("/api/v1/invoice/invoice/queryApplyVoidBillInfo", Map.of("sellerInvoiceId", 32)).get("data");
        assertEquals("00012", bill.get("invoiceNo").asText());
        assertEquals("张三", bill.get("createUser").asText());
    }

    @Test
    void redNotificationDetailIsAnsweredByTheInvoiceService() {
        // With an empty body, the service answers with its message that no red information was
        // found.
        assertEquals("未查询到红字信息", post("/api/v1/invoice/redNotification/getRedNoDetail", Map.of()).get("message").asText());
    }

    @Test
    void redStatusSyncIsCheckedByTheInvoiceService() {
        // With an empty body, the service's own check rejects the missing application records.
        assertEquals("申请记录不能为空!", post("/api/v1/invoice/redNotification/syncRedStatus", Map.of()).get("message").asText());
    }

    @Test
    void splitResultIsPolledOnTheRouteTheSettingChooses() throws Exception {
        // Seeds a split log row for task 42 with result 2 and a remark. The poll must report it
        // done (isDone 1), with the remark as its message.
        seed("REPLACE INTO inv_seller_split_request_log (id, task_id, batch_no, result, remark, seller_group_id)"
                + " VALUES (?, ?, ?, 2, ?, 7)", 41L, 42L, 43L, "拆票规则不匹配");
        JsonNode old = post("/api/v1/invoice/splitAndMakeOutInvoice/pollingMakeOutResponse", Map.of("taskId", "42"));
        assertEquals("拆票规则不匹配", old.get("message").asText());
        assertEquals(1, old.get("result").get("isDone").asInt());

        // Setting billNewMakeOut to 1 makes the service poll on its other route. The finally block
        // restores 0, because later tests share the same context and bean.
        ReflectionTestUtils.setField(splitAndMakeOutService, "billNewMakeOut", 1);
        try {
            JsonNode fresh = post("/api/v1/invoice/splitAndMakeOutInvoice/pollingMakeOutResponse", Map.of("taskId", "42"));
            assertEquals("拆票规则不匹配", fresh.get("message").asText());
        } finally {
            ReflectionTestUtils.setField(splitAndMakeOutService, "billNewMakeOut", 0);
        }
    }

    @Test
    void abandonPollingAnswersTheFinishedTasksCounts() throws Exception {
        // Seeds two operations under tx 52, with process_status 3 and 4. The reply must count one
        // success and one failure. The first abandon info's invoiceNo is read from row 53's
        // business_data JSON.
        seed("REPLACE INTO inv_seller_operation (id, tx_id, process_status, business_data, seller_group_id) VALUES (?, ?, 3, '{}', 7)", 51L, 52L);
        seed("REPLACE INTO inv_seller_operation (id, tx_id, process_status, process_remark, business_data, seller_group_id)"
                + " VALUES (?, ?, 4, ?, ?, 7)", 53L, 52L, "设备离线", "{\"invoiceNo\":\"00051\",\"invoiceCode\":\"C51\"}");
        JsonNode reply = post("/api/v1/invoice/invoice/pollingAbandonInvoiceResult", Map.of("taskId", "52"));
        assertEquals(1, reply.get("code").asInt());
        JsonNode result = reply.get("result");
        assertEquals(1, result.get("isDone").asInt());
        assertEquals(1, result.get("successCount").asInt());
        assertEquals(1, result.get("failedCount").asInt());
        assertEquals("00051", result.get("abandonInfos").get(0).get("invoiceNo").asText());
    }

    @Test
    void splitRuleChangeIsQueriedAndSavedByTheInvoiceService() throws Exception {
        // A batch with an empty item list has no pending pre-invoices, so nothing is saved. The
        // reply is code 0 with that message.
        JsonNode saved = post("/api/v1/invoice/preInvoice/saveSplitRuleChange", Map.of("batchNo", "61", "itemList", new Object[0]));
        assertEquals(0, saved.get("code").asInt());
        assertEquals("没有待开票的预制发票", saved.get("message").asText());

        // Pre-invoices 62 and 63 get batch numbers equal to their ids. The refusal comes back only
        // as status 500 in the body, so its reason is checked in the child's log file.
        for (long id : new long[]{62, 63}) {
            seed("REPLACE INTO inv_seller_pre_invoice (id, seller_group_id, batch_no, invoice_type, status) VALUES (?, 7, ?, 'c', 5)", id, id);
        }
        // pre-invoices of two batches: the invoice service refuses the change
        assertEquals(500, post("/api/v1/invoice/preInvoice/querySplitRuleChange", Map.of("isAllSelect", 0, "includes", new long[]{62, 63})).get("status").asInt());
        assertTrue(Files.readString(Path.of("target/invoice-service.log")).contains("所选预制发票属于不同批次，仅支持变更同一批次下的预制发票"));
    }

    @Test
    void invoiceAndPreInvoiceListsFilterOnTheDatabase() throws Exception {
        // Invoices 291 to 293, numbered T29001 to T29003, and pre-invoices 296 to 298 get amounts
        // 100, 200 and 300. The range 150 to 350 keeps only the 200 and 300 rows.
        for (long n = 1; n <= 3; n++) {
            seed("REPLACE INTO inv_seller_invoice (id, seller_group_id, invoice_no, status, pre_invoice_id, sale_list_file_flag, red_flag,"
                    + " amount_with_tax) VALUES (?, 7, ?, 1, 0, 0, 0, ?)", 290L + n, "T2900" + n, n * 100);
            seed("REPLACE INTO inv_seller_pre_invoice (id, seller_group_id, status, amount_with_tax) VALUES (?, 7, 5, ?)", 295L + n, n * 100);
        }
        Map<String, Object> amounts = Map.of("fieldName", "amountWithTax", "value", List.of("150", "350"), "fieldQueryType", "range", "virtual", "0");
        Map<String, Object> twoNumbers = Map.of("fieldName", "invoiceNo", "value", List.of("T29001", "T29002"), "fieldQueryType", "checkbox", "virtual", "0");
        Map<String, Object> threeNumbers = Map.of("fieldName", "invoiceNo", "value", List.of("T29001", "T29002", "T29003"), "fieldQueryType", "checkbox", "virtual", "0");
        Map<String, Object> preInvoiceIds = Map.of("fieldName", "id", "value", List.of("296", "297", "298"), "fieldQueryType", "checkbox", "virtual", "0");
        // an invoice number filter sends the invoice list to the database; an id filter, the pre-invoice list
        assertEquals(Set.of(291L, 292L), ids(post("/api/v1/invoice/invoice/queryInvoice", Map.of("userRole", 1, "queryWithAuth", false,
                "pageNo", 1, "pageSize", 10, "groups", List.of(List.of(twoNumbers)))).get("result").get("list")));
        // Filters in one group combine as AND. T29001 has amount 100, outside the range, so only
        // 292 and 293 remain.
        assertEquals(Set.of(292L, 293L), ids(post("/api/v1/invoice/invoice/queryInvoice", Map.of("userRole", 1, "queryWithAuth", false,
                "pageNo", 1, "pageSize", 10, "groups", List.of(List.of(threeNumbers, amounts)))).get("result").get("list")));
        // Ids 296 to 298 combined with the range leave 297 and 298, whose amounts are 200 and 300.
        assertEquals(Set.of(297L, 298L), ids(post("/api/v1/invoice/preInvoice/query-by-condition", Map.of("status", "pending_invoice",
                "queryWithAuth", false, "pageNo", 1, "pageSize", 10, "groups", List.of(List.of(preInvoiceIds, amounts)))).get("result").get("preInvoices")));
    }

    /**
     * Collects each row's id into a set, so the asserts ignore row order. A missing list makes
     * forEach throw NullPointerException.
     */
    static Set<Long> ids(JsonNode rows) {
        Set<Long> ids = new HashSet<>();
        rows.forEach(row -> ids.add(row.get("id").asLong()));
        return ids;
    }

    @Test
    void timeOutTestRouteWaitsInTheInvoiceService() {
        // The body is the wait in milliseconds, and the service reports the wait back in its
        // message.
        assertEquals("waited 5 ms", post("/api/v1/invoice/pre-invoice/test-time-out", "5").get("message").asText());
    }

    @Test
    void cancelSplitNeedsBatchNumbers() {
        // The call goes straight to the controller bean, not over HTTP, so the
        // IllegalArgumentException reaches the test instead of becoming an error reply. A new
        // CancelSplitRequest carries no batch numbers.
        assertThrows(IllegalArgumentException.class, () -> splitAndMakeOutController.cancelSplitByBatchNo(new CancelSplitRequest()));
    }
}
