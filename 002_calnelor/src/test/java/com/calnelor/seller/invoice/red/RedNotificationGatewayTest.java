package com.calnelor.seller.invoice.red;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.calnelor.standin.StandIns;
import com.calnelor.seller.invoice.ConfigServiceProcess;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.listener.rabbitmq.CooperationRedConfirmationRabbitMqListener;
import com.calnelor.seller.invoice.listener.rabbitmq.RedNotificationListener;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Red notifications are applied for, listed, counted, exported, deleted, imported, delivered and withdrawn, and red confirmations handed on, through the
 * red-letter service behind the gateway, as the started invoice service calls it (login for the app token, then the
 * tenant's red-notification routes). The message center stand-in of stubs/ keeps the notifications and their applying state.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RedNotificationGatewayTest {

  static final StandIns OUTSIDE = ConfigServiceProcess.STAND_INS;

  @DynamicPropertySource
  static void gateway(DynamicPropertyRegistry registry) {
    registry.add("message.api.url", OUTSIDE::url);
    registry.add("message.login.url", () -> OUTSIDE.url() + "/api/client/login");
    registry.add("invoice.makeout.base.url", OUTSIDE::url);
    registry.add("invoice.makeout.login.url", () -> OUTSIDE.url() + "/api/client/login");
    registry.add("invoice.makeout.global.url", () -> OUTSIDE.url() + "/");
  }

  @Autowired
  private RedNotificationListener redNotificationListener;

  @Autowired
  private CooperationRedConfirmationRabbitMqListener redConfirmationListener;

  @Autowired
  private TestRestTemplate rest;

  @Autowired
  private JdbcTemplate jdbcTemplate;

  /** Red notifications submitted on the service route are applied for, and the app's list route shows them applying. */
  @Test
  void aSubmittedRedNotificationIsListedAsApplying() {
    OUTSIDE.messages.putNotification(7001L, 1);

    Map<?, ?> submitted = rest.postForObject("/ms/api/v1/invoice/redNotification/submitRedNoAll",
        new HttpEntity<>(Map.of("preInvoiceIds", List.of(7001L), "directOnlineFlag", 1, "applyType", 2, "terminalUn", "T1",
            "deviceUn", "D1"), userHeaders()), Map.class);
    Map<?, ?> listed = rest.postForObject("/api/v1/invoice/redNotification/getRedNoListByInvoice",
        new HttpEntity<>(Map.of("pageNo", 1, "pageSize", 10, "userRole", "1"), userHeaders()), Map.class);

    assertThat(submitted.get("code")).isEqualTo(1);
    List<?> list = (List<?>) ((Map<?, ?>) listed.get("result")).get("list");
    assertThat(list).anySatisfy(vo -> assertThat(vo.toString()).contains("id=7001").contains("applyingStatus=2"));
  }

  /** A submission from a device that isn't online is refused before the red-letter service is asked. */
  @Test
  void aSubmissionFromAnOfflineDeviceIsRefused() {
    OUTSIDE.messages.putNotification(7003L, 1);

    Map<?, ?> submitted = rest.postForObject("/ms/api/v1/invoice/redNotification/submitRedNoAll",
        new HttpEntity<>(Map.of("preInvoiceIds", List.of(7003L), "directOnlineFlag", 0, "applyType", 2), userHeaders()), Map.class);

    assertThat(submitted.get("code")).isEqualTo(0);
    assertThat(submitted.get("message")).isEqualTo("设备不在线");
    assertThat(OUTSIDE.messages.applyingStatus(7003L)).isEqualTo(1);
  }

  /**
   * An imported red notification is added at the red-letter service with its details' amounts rounded to cents and
   * summed, and its bill aggregate (a red, negative amount) is kept here. (The listeners that reach the red-letter
   * service are handed their message directly: every cached test context listens on the same queues, and only this
   * one reaches the gateway.)
   */
  @Test
  void anImportedRedNotificationIsAddedAndItsBillKept() {
    String billNo = "RB-IMPORT-" + System.nanoTime();
    long batchNo = System.nanoTime();
    List<Map<String, Object>> imported = List.of(Map.of(
        "redNotificationMain", Map.of("billNo", billNo, "businessBillType", "AR", "sysOrgId", 11),
        "redNotificationDetails", List.of(Map.of("amountWithTax", "10.005"), Map.of("amountWithTax", "3.334"))));

    redNotificationListener.receiveQueryNextInvoiceInfoMsg(
        MessageBuilder.withPayload(JSON.toJSONString(imported).getBytes(StandardCharsets.UTF_8)).copyHeaders(
            Map.of("groupId", "88", "userId", "5", "userName", "u", "businessBillType", "AR", "importBatchNo", String.valueOf(batchNo))).build());

    assertThat(jdbcTemplate.queryForObject("select amount_with_tax from inv_seller_red_notification_bill where bill_no = ?",
        BigDecimal.class, billNo))
        .isEqualByComparingTo("-13.34");
    assertThat(OUTSIDE.messages.notifications()).anySatisfy(main -> assertThat(main.path("importBatchNo").asLong()).isEqualTo(batchNo));
    // the import batch's outcome: one notification added
    Map<?, ?> uploaded = rest.postForObject("/ms/api/v1/invoice/redNotification/getRedNoUploadResult",
        new HttpEntity<>(Map.of("taskId", batchNo), userHeaders()), Map.class);
    assertThat(((Map<?, ?>) uploaded.get("result")).get("isDone")).isEqualTo(1);
  }

  /**
   * Two red notifications imported for one bill are listed as one row of that bill, their amounts summed, and deleting
   * the bill's notifications removes the bill's row (both find the row under the bill id its relations name).
   */
  @Test
  void theRedNotificationsOfABillAreListedAndDeletedByBill() {
    String billNo = "RB-BILL-" + System.nanoTime();
    // one import each (the entries of one import are added in parallel)
    for (String amount : List.of("10.00", "3.00")) {
      List<Map<String, Object>> imported = List.of(Map.of("redNotificationMain", Map.of("billNo", billNo, "businessBillType", "AR", "sysOrgId", 11),
          "redNotificationDetails", List.of(Map.of("amountWithTax", amount))));
      redNotificationListener.receiveQueryNextInvoiceInfoMsg(
          MessageBuilder.withPayload(JSON.toJSONString(imported).getBytes(StandardCharsets.UTF_8)).copyHeaders(
              Map.of("groupId", "88", "userId", "5", "userName", "u", "businessBillType", "AR", "importBatchNo", String.valueOf(System.nanoTime()))).build());
    }

    Map<?, ?> listed = rest.postForObject("/ms/api/v1/invoice/redNotification/getRedNoListByByBill",
        new HttpEntity<>(Map.of("pageNo", 1, "pageSize", 100, "userRole", 1, "billNo", billNo), userHeaders()), Map.class);
    // the notifications the stand-in was given without a bill number are listed too, one row each
    List<?> rows = ((List<?>) ((Map<?, ?>) listed.get("result")).get("list")).stream()
        .filter(row -> billNo.equals(((Map<?, ?>) row).get("billNo"))).collect(Collectors.toList());
    assertThat(rows).hasSize(1);
    Map<?, ?> row = (Map<?, ?>) rows.get(0);
    assertThat(row.get("detailsCount")).isEqualTo(2);
    assertThat(new BigDecimal(row.get("amountWithTax").toString())).isEqualByComparingTo("-13.00");

    Map<?, ?> deleted = rest.postForObject("/ms/api/v1/invoice/redNotification/deleteBillRedNoAll", new HttpEntity<>(Map.of("isAllSelected", "false",
        "includes", List.of(Map.of("billId", row.get("billId"), "excludes", List.of(), "includes", List.of())), "userRole", 1), userHeaders()), Map.class);
    assertThat(deleted.get("message")).isEqualTo("删除成功");
    assertThat(jdbcTemplate.queryForObject("select count(*) from inv_seller_red_notification_bill where bill_no = ?", Integer.class, billNo)).isZero();
  }

  /** Imported red notifications reported on the cooperation route are delivered on the integration bus, logged, and their delivery noted. */
  @Test
  void anImportedRedNotificationIsDeliveredToTheCooperation() {
    OUTSIDE.messages.putNotification(7005L, 1);
    jdbcTemplate.update("delete from inv_seller_business_delivery_log where business_no = '7005'");

    Map<?, ?> answer = rest.postForObject("/ms/api/v1/collaborative/importSuccRedNotification",
        new HttpEntity<>(Map.of("redNotifictionMainId", List.of(7005L)), userHeaders()), Map.class);

    assertThat(answer.get("code")).isEqualTo(1);
    assertThat(answer.get("message")).isEqualTo("发送成功");
    assertThat(jdbcTemplate.queryForObject("select msg_headers from inv_seller_business_delivery_log where business_no = '7005'", String.class))
        .contains("phoeniRedNotificationApplySuccess");
    // the delivery is noted on the notification at the red-letter service, as delivered (1)
    assertThat(OUTSIDE.messages.notifications()).anySatisfy(main -> assertThat(main.path("id").asLong() + main.path("deliveryRemark").asText()
        + main.path("deliveryStatus").asInt()).isEqualTo("7005下发成功，等待结果返回1"));
  }

  /** A red confirmation's revocation is handed on to the integration bus under its red-letter number, and logged. */
  @Test
  void aRedConfirmationRevocationIsHandedOn() {
    String redLetterNumber = "RL" + System.nanoTime();
    long id = System.nanoTime();
    OUTSIDE.gateway.putRedConfirmation("{\"id\":\"" + id + "\",\"redLetterNumber\":\"" + redLetterNumber + "\",\"customerSerialNo\":\"C5\",\"identity\":1}");
    String body = JSON.toJSONString(Map.of("extAttributeMap",
        Map.of("id", id, "actionType", "CONFIRMATION_REVOKE", "redLetterNumber", redLetterNumber, "code", "1")));

    redConfirmationListener.onMessage(new Message(body.getBytes(StandardCharsets.UTF_8), new MessageProperties()));

    assertThat(jdbcTemplate.queryForObject("select msg_headers from inv_seller_business_delivery_log where business_no = ?",
        String.class, redLetterNumber))
        .contains("CONFIRMATION_REVOKE").contains("C5");
  }

  /** A withdrawal the red-letter service accepts is answered with its task, whose operation rows are kept. */
  @Test
  void anAcceptedWithdrawalIsRecordedAsATask() {
    Map<?, ?> answer = cancelApply(List.of("R-7004"));

    assertThat(answer.get("code")).isEqualTo("1");
    Object taskId = ((Map<?, ?>) answer.get("result")).get("taskId");
    assertThat(jdbcTemplate.queryForObject("select serial_no from inv_seller_operation where tx_id = ?",
        Long.class, Long.valueOf(taskId.toString())))
        .isEqualTo(Long.valueOf(OUTSIDE.messages.revocations().get(OUTSIDE.messages.revocations().size() - 1)));
  }

  /** Two selected red notifications are deleted at the red-letter service; a delete of them again finds none. */
  @Test
  void selectedRedNotificationsAreDeleted() {
    OUTSIDE.messages.putNotification(7006L, 1);
    OUTSIDE.messages.putNotification(7007L, 1);
    Map<String, Object> selected = Map.of("isAllSelected", "false", "includes", List.of(7006L, 7007L), "userRole", 1);

    Map<?, ?> deleted = rest.postForObject("/ms/api/v1/invoice/redNotification/deleteRedNoAll", new HttpEntity<>(selected, userHeaders()), Map.class);
    Map<?, ?> again = rest.postForObject("/ms/api/v1/invoice/redNotification/deleteRedNoAll", new HttpEntity<>(selected, userHeaders()), Map.class);

    assertThat(deleted.get("message")).isEqualTo("删除成功");
    assertThat(OUTSIDE.messages.applyingStatus(7006L)).isNull();
    assertThat(OUTSIDE.messages.applyingStatus(7007L)).isNull();
    assertThat(again.get("message")).isEqualTo("删除失败");
  }

  /** The red notifications' counts come by applying status from the red-letter service. */
  @Test
  void theRedNotificationsAreCountedByApplyingStatus() {
    Map<?, ?> before = amounts();
    OUTSIDE.messages.putNotification(7008L, 1);
    OUTSIDE.messages.putNotification(7009L, 1);

    Map<?, ?> after = amounts();

    assertThat(((Number) after.get("applicationPending")).longValue() - ((Number) before.get("applicationPending")).longValue()).isEqualTo(2);
    assertThat(((Number) after.get("total")).longValue() - ((Number) before.get("total")).longValue()).isEqualTo(2);
  }

  /** An export of the selected red notifications is a file of the file store, whose key the red-letter service answers. */
  @Test
  void anExportIsSentToTheUserAsAFileLink() {
    OUTSIDE.messages.putNotification(7010L, 1);

    Map<?, ?> exported = rest.postForObject("/ms/api/v1/invoice/redNotification/exportRedNoAll",
        new HttpEntity<>(Map.of("isAllSelected", "false", "includes", List.of(7010L), "userRole", 1), userHeaders()), Map.class);

    assertThat(exported.get("message")).isEqualTo("导出成功");
  }

  /** A withdrawal without red-letter numbers is refused before anything is called. */
  @Test
  void aWithdrawalWithoutNumbersIsRefused() {
    Map<?, ?> answer = cancelApply(List.of());

    assertThat(answer.get("code")).isEqualTo("0");
    assertThat(answer.get("errors").toString()).contains("SYSTEM1005").contains("redLetterNumbers为空");
  }

  private static HttpHeaders userHeaders() {
    UserInfo user = new UserInfo();
    user.setGroupId(88L);
    user.setUserId(5L);
    HttpHeaders headers = new HttpHeaders();
    headers.add(UserInfoHeader.NAME, UserInfoHeader.encode(user));
    return headers;
  }

  private Map<?, ?> amounts() {
    return (Map<?, ?>) rest.postForObject("/ms/api/v1/invoice/redNotification/getRedNoAmount",
        new HttpEntity<>(Map.of("pageNo", 1, "pageSize", 10, "userRole", "1"), userHeaders()), Map.class).get("result");
  }

  private Map<?, ?> cancelApply(List<String> numbers) {
    Map<String, Object> request = Map.of("terminal", Map.of("terminalUn", "T1", "deviceUn", "D1"), "redLetterNumbers", numbers);
    return rest.postForObject("/ms/api/v1/invoice/redletter/task/cancel-apply", new HttpEntity<>(request, userHeaders()), Map.class);
  }
}
