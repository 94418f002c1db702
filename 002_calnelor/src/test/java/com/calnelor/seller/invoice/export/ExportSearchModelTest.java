package com.calnelor.seller.invoice.export;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.seller.invoice.ConfigServiceProcess;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;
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

/**
 * The export routes' search models, built from the current user as the user center gives it
 * through the config service (its jar started as a process of its own): the bill types and field
 * values the user may see, and the user's orgs.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ExportSearchModelTest {

  private static final long GROUP_ID = 8401L;
  private static final String TAX_NO = "91310000MA1FL8401X";
  /** the user center's extension attribute: bills of type SO of the seller tax number TAX_NO */
  private static final String AUTHORITY = "[{\"objType\":\"SO\",\"metaList\":[{\"fieldName\":\"sellerTaxNo\","
      + "\"fieldEnumValue\":[{\"text\":\"" + TAX_NO + "\",\"value\":\"" + TAX_NO + "\"}]}]}]";

  /** the user's own condition, on a field of the main document (virtual 0), as the front sends it */
  private static final String CONDITION_GROUPS =
      "\"groups\":[[{\"fieldName\":\"purchaserName\",\"value\":[\"甲公司\"],\"fieldQueryType\":\"eq\",\"virtual\":\"0\"}]]";

  private static final ConfigServiceProcess CONFIG = new ConfigServiceProcess();

  @Autowired
  private TestRestTemplate rest;

  @DynamicPropertySource
  static void configService(DynamicPropertyRegistry registry) throws Exception {
    int port = CONFIG.start();
    registry.add("phoenix-seller-config.ribbon.listOfServers", () -> "127.0.0.1:" + port);
    registry.add("PHOENIX-SELLER-CONFIG.ribbon.listOfServers", () -> "127.0.0.1:" + port);
  }

  @AfterAll
  static void stop() throws InterruptedException {
    CONFIG.stop();
  }

  /** A user new to the user center (the services cache users by id), in the given orgs. */
  private static long user(long... orgIds) {
    long id = ThreadLocalRandom.current().nextLong(1L << 30, 1L << 40);
    String orgs = Arrays.stream(orgIds).mapToObj(org -> "{\"orgId\":" + org + ",\"orgType\":0}").collect(Collectors.joining(","));
    ConfigServiceProcess.STAND_INS.userCenter.putUser("{\"id\":\"" + id + "\",\"userName\":\"exporter\",\"tenantId\":\"" + GROUP_ID + "\","
        + "\"currentOrgs\":[" + orgs + "],\"businessExtensionAttribute\":" + JSON.toJSONString(AUTHORITY) + "}");
    return id;
  }

  private JSONObject post(String path, long userId, String body) {
    UserInfo user = new UserInfo();
    user.setGroupId(GROUP_ID);
    user.setUserId(userId);
    HttpHeaders headers = new HttpHeaders();
    headers.setContentType(MediaType.APPLICATION_JSON);
    headers.add(UserInfoHeader.NAME, UserInfoHeader.encode(user));
    return JSON.parseObject(rest.postForObject(path, new HttpEntity<>(body, headers), String.class));
  }

  /** The groups of a search model, each as "fieldName fieldQueryType" to its values (sorted). */
  private static List<Map<String, List<String>>> groups(JSONObject searchModel, String name) {
    return searchModel.getJSONArray(name).toJavaList(JSONArray.class).stream()
        .map(group -> group.toJavaList(JSONObject.class).stream().collect(Collectors.toMap(
            filter -> filter.getString("fieldName") + " " + filter.getString("fieldQueryType"),
            filter -> filter.getJSONArray("value").toJavaList(String.class).stream().sorted().collect(Collectors.toList()),
            (a, b) -> a)))
        .collect(Collectors.toList());
  }

  /** Pre-invoices: the user's bill type and tax number, with the selection and the condition, on AR bills of the user's orgs. */
  @Test
  void preInvoiceSearchModelIsBuiltFromTheUser() {
    long userId = user(31, 32);
    JSONObject reply = post("/ms/api/v1/invoice/export/getPreInvoiceSearchModelResponse", userId,
        "{\"userRole\":1,\"isAllSelect\":0,\"includes\":[5001],\"condition\":{\"status\":\"pending_invoice\"," + CONDITION_GROUPS + "}}");

    assertThat(reply.getInteger("code")).isEqualTo(1);
    JSONObject model = reply.getJSONObject("searchModel");
    assertThat(model.getString("type")).isEqualTo("inv_seller_pre_invoice");
    assertThat(groups(model, "groups")).anySatisfy(group -> assertThat(group)
        .containsEntry("salesbillType eq", List.of("SO")).containsEntry("sellerTaxNo checkbox", List.of(TAX_NO))
        .containsEntry("purchaserName eq", List.of("甲公司")).containsEntry("id checkbox", List.of("5001")));
    assertThat(groups(model, "authorizationGroups")).containsExactly(
        Map.of("businessBillType eq", List.of("AR"), "sysOrgId checkbox", List.of("31", "32")));
  }

  /** Invoices: the user's bill type and tax number, all but the excluded invoice, on the user's orgs. */
  @Test
  void invoiceSearchModelIsBuiltFromTheUser() {
    long userId = user(31, 32);
    JSONObject reply = post("/ms/api/v1/invoice/export/getSearchModelResponse", userId,
        "{\"isAllSelected\":true,\"excludes\":[6001],\"conditions\":{\"userRole\":1," + CONDITION_GROUPS + "}}");

    assertThat(reply.getInteger("code")).isEqualTo(1);
    JSONObject model = reply.getJSONObject("searchModel");
    assertThat(model.getString("type")).isEqualTo("inv_seller_invoice");
    assertThat(groups(model, "groups")).anySatisfy(group -> assertThat(group)
        .containsEntry("billType eq", List.of("SO")).containsEntry("sellerTaxNo checkbox", List.of(TAX_NO))
        .containsEntry("purchaserName eq", List.of("甲公司")).containsEntry("id not_in", List.of("6001")));
    assertThat(groups(model, "authorizationGroups")).containsExactly(Map.of("sysOrgId checkbox", List.of("31", "32")));
  }

  /** A purchaser sees the AP invoices of the orgs; a user without orgs gets no invoice search model. */
  @Test
  void theUsersRoleAndOrgsDecideTheInvoiceAuthorization() {
    JSONObject purchaser = post("/ms/api/v1/invoice/export/getSearchModelResponse", user(32),
        "{\"isAllSelected\":false,\"includes\":[],\"conditions\":{\"userRole\":2," + CONDITION_GROUPS + "}}");
    assertThat(groups(purchaser.getJSONObject("searchModel"), "authorizationGroups")).containsExactly(
        Map.of("sysOrgId checkbox", List.of("32"), "businessBillType eq", List.of("AP")));

    JSONObject withoutOrgs = post("/ms/api/v1/invoice/export/getSearchModelResponse", user(),
        "{\"isAllSelected\":false,\"includes\":[],\"conditions\":{\"userRole\":1," + CONDITION_GROUPS + "}}");
    assertThat(withoutOrgs.getInteger("code")).isEqualTo(1);
    assertThat(withoutOrgs.getJSONObject("searchModel")).isNull();
  }
}
