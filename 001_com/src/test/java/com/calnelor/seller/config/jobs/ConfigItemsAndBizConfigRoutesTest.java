/*
 * Exercises many routes of the config application through MockMvc, on fixture rows keyed to group
 * 77_002 so the cleanup after each test can find them. Each request carries a user header for that
 * group and an HS256 access token signed with the configured secret, which both the service routes
 * under /ms and the app routes under /api accept. config() inserts a config row with one
 * invoiceLimit item; other tests insert the exact rows they need directly. Results are read from
 * the code, message and result fields of the JSON body, and where a route writes, the table is
 * read back.
 */
package com.calnelor.seller.config.jobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.seller.config.SellerConfigApplication;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Config items (service and app routes), the business config routes, the stored invoice quotas, the open rule
 * update, the settled template edit and the Alipay app records of the running config service, on configs in MariaDB
 * of group 77_002.
 */
@SpringBootTest(classes = SellerConfigApplication.class)
@AutoConfigureMockMvc
class ConfigItemsAndBizConfigRoutesTest {
    private static final long GROUP = 77_002L;

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;

    @AfterEach
    void clean() {
        // Mail rules and items are deleted through a subquery on cfg_config, so they must go
        // before the config rows; once those are gone the subquery matches nothing.
        jdbc.update("delete from cfg_config_mail_rule where config_id in (select config_id from cfg_config where seller_group_id = ?)", GROUP);
        jdbc.update("delete from cfg_config_item where config_id in (select config_id from cfg_config where seller_group_id = ?)", GROUP);
        // GROUP + 1 also removes the other group's row inserted in the tenant-rules test.
        jdbc.update("delete from cfg_config where seller_group_id in (?, ?)", GROUP, GROUP + 1);
        jdbc.update("delete from cfg_template_obj_metadata where business_obj_metadata_id = ?", GROUP);
        // GROUP * 10, that is 770_020, is the template id used in the settlement-prefix test.
        jdbc.update("delete from cfg_template_obj where template_obj_id = ?", GROUP * 10);
        jdbc.update("delete from cfg_3rd_alipay_auth where app_id = ?", "app-" + GROUP);
    }

    /**
     * Inserts an active config of the given type for seller S1 with an empty purchaser and
     * purchaser group 0, and returns its id; ids range from 920_000_000 to 928_999_999 for a
     * non-negative nanoTime.
     */
    private long config(int type, String taxInvoiceSource) {
        long configId = 920_000_000L + System.nanoTime() % 9_000_000L;
        jdbc.update("INSERT INTO cfg_config (config_id, config_type, status, seller_tax_no, purchaser_tax_no, invoice_type, salesbill_type,"
                + " business_bill_type, seller_group_id, purchaser_group_id, tax_invoice_source) VALUES (?, ?, 1, 'S1', '', 'c', 'T', 'AR', ?, 0, ?)",
                configId, type, GROUP, taxInvoiceSource);
        // The item value is stored as JSON array text, which the detail route returns as an array,
        // so configItemValue[0] is "1000".
        jdbc.update("INSERT INTO cfg_config_item (config_id, config_item_name, config_item_value, status) VALUES (?, 'invoiceLimit', '[\"1000\"]', 1)", configId);
        return configId;
    }

    /** An access token the app routes take: an HS256 JWT under the service's secret, carrying the user. */
    @Value("${xplat.security.token.secret:seller-local-token-secret}")
    void token(String secret) throws Exception {
        // Spring calls this method during injection, passing the configured secret or the default,
        // so token is set before any test runs. The header and payload are base64url without
        // padding, and the payload's userInfo is itself a JSON string holding groupId and
        // sysUserId.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String content = b64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "." + b64.encodeToString(("{\"userInfo\":\"{\\\"groupId\\\":" + GROUP + ",\\\"sysUserId\\\":5}\"}").getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // Compact form header.payload.signature, where the signature is HMAC-SHA256 over
        // "header.payload" keyed with the secret's UTF-8 bytes.
        token = content + "." + b64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }

    private String token;

    /**
     * User 5 of GROUP in the header matches the sysUserId and groupId inside the token; HTTP 200
     * is required, and failures appear only in the body's code and message.
     */
    private ResultActions postJson(String route, String body) throws Exception {
        UserInfo user = new UserInfo();
        user.setUserId(5L);
        user.setGroupId(GROUP);
        return mvc.perform(post(route).header(UserInfoHeader.NAME, UserInfoHeader.encode(user)).header("X-Access-Token", token)
                .contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk());
    }

    /** A batch rule match answers the queries that no rule matches together, under the null key. */
    @Test
    void aBatchMatchAnswersTheUnmatchedQueriesUnderTheNullKey() throws Exception {
        // Tax number NO-RULE matches no stored rule, so both serials a and b end up together in
        // the list that result holds under the key "null".
        String query = "{\"configType\":1,\"sellerGroupId\":" + GROUP + ",\"sellerTaxNo\":\"NO-RULE\",\"invoiceType\":[\"c\"]}";
        postJson("/api/v1/config/invoiceSplitConfig/batchQueryOptimalMatchConfig",
                "{\"queryList\":[{\"serialNo\":\"a\",\"request\":" + query + "},{\"serialNo\":\"b\",\"request\":" + query + "}]}")
                .andExpect(jsonPath("$.code").value(1))
                .andExpect(jsonPath("$.result.null.length()").value(2));
    }

    @Test
    void itemsOfAConfigComeBackOnTheServiceAndAppRoutes() throws Exception {
        long configId = config(1, "sk");
        // The detail route returns the single item, with the stored JSON text turned back into an
        // array.
        postJson("/ms/api/v1/config/config/queryConfigDetailRule", "{\"configId\":\"" + configId + "\"}")
                .andExpect(jsonPath("$.code").value(1))
                .andExpect(jsonPath("$.result.length()").value(1))
                .andExpect(jsonPath("$.result[0].configItemName").value("invoiceLimit"))
                .andExpect(jsonPath("$.result[0].configItemValue[0]").value("1000"));
        // The app route takes the bare config id as its body rather than a JSON object.
        postJson("/api/v1/config/configItem/queryConfigItem", String.valueOf(configId))
                .andExpect(jsonPath("$.code").value(1));
    }

    @Test
    void itemsOfStoredRulesAreSavedOnTheServiceAndAppRoutesUnderTheirRules() throws Exception {
        // A type 1 split rule is saved through the service route, which takes userInfo in the
        // body; a type 6 system rule is saved through the app route.
        long split = config(1, "sk");
        long system = config(6, null);
        postJson("/ms/api/v1/config/config/saveConfigDetailRule", "{\"configId\":" + split + ",\"userInfo\":{\"groupId\":" + GROUP
                + ",\"userId\":5},\"itemDTOList\":[{\"configItemName\":\"priceScale\",\"configItemValue\":[\"8\"]}]}")
                .andExpect(jsonPath("$.code").value(1));
        postJson("/api/v1/config/configItem/saveConfigItem", "{\"configId\":" + system
                + ",\"conifgItemDataDTOs\":[{\"itemName\":\"billTolerance\",\"value\":[\"2\"]}]}")
                .andExpect(jsonPath("$.code").value(1));
        // Values are stored as JSON array text, so contains checks the number without depending on
        // the exact formatting.
        assertThat(jdbc.queryForObject("select config_item_value from cfg_config_item where config_id = ? and config_item_name = 'priceScale'",
                String.class, split)).contains("8");
        assertThat(jdbc.queryForObject("select config_item_value from cfg_config_item where config_id = ? and config_item_name = 'billTolerance'",
                String.class, system)).contains("2");
        // the system rule's own check: no negative tolerance
        postJson("/api/v1/config/configItem/saveConfigItem", "{\"configId\":" + system
                + ",\"conifgItemDataDTOs\":[{\"itemName\":\"billTolerance\",\"value\":[\"-1\"]}]}")
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.message").value("业务单容差不允许为负数"));
    }

    @Test
    void theAppAndServiceRoutesAnswerTheSameOnTheTenantsRules() throws Exception {
        long system = config(6, null);
        // The value '[false]' is read back as the boolean false by both routes, not as a string.
        jdbc.update("INSERT INTO cfg_config_item (config_id, config_item_name, config_item_value, status) VALUES (?, 'allowAddIssuer', '[false]', 1)", system);
        for (String route : new String[] {"/ms/api/v1/config/getAllowAddIssuerConfig", "/api/v1/config/getAllowAddIssuerConfig"}) {
            postJson(route, "{\"sellerTaxNo\":\"S1\"}").andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.result").value(false));
        }
        // another group's rule of the same kind, which the tenant's query leaves out
        jdbc.update("INSERT INTO cfg_config (config_id, config_type, status, seller_tax_no, purchaser_tax_no, salesbill_type, business_bill_type,"
                + " seller_group_id, purchaser_group_id) VALUES (?, 6, 1, 'S2', '', 'T', 'AR', ?, 0)", 929_999_999L, GROUP + 1);
        // The row inserted just above belongs to group GROUP + 1 with tax number S2; the tenant
        // query must leave it out.
        String query = "{\"salesbillType\":\"T\",\"businessBillType\":\"AR\",\"configType\":6,\"sellerGroupId\":" + GROUP + "}";
        String service = postJson("/ms/api/v1/config/getConfigByTenantId", query).andReturn().getResponse().getContentAsString();
        String app = postJson("/api/v1/config/getConfigByTenantId", query).andReturn().getResponse().getContentAsString();
        // The app and service answers must match character for character.
        assertThat(app).isEqualTo(service).contains("\"sellerTaxNo\":\"S1\"").doesNotContain("S2");
    }

    /** The discount delete marks the items of the caller's group's discount rules deleted, and no other group's. */
    @Test
    void aDiscountDeleteLeavesAnotherGroupsItems() throws Exception {
        long[] items = new long[2];
        for (int i = 0; i < 2; i++) {
            // The two configs take disjoint id ranges, 940_000_000..948_999_999 for i = 0 and
            // 949_000_000..957_999_999 for i = 1, given a non-negative nanoTime.
            long configId = 940_000_000L + i * 9_000_000L + System.nanoTime() % 9_000_000L;
            // Both discount configs (type 7) have seller group GROUP, but their purchaser groups
            // are GROUP and GROUP + 1.
            jdbc.update("INSERT INTO cfg_config (config_id, config_type, status, seller_tax_no, purchaser_tax_no, seller_group_id, purchaser_group_id)"
                    + " VALUES (?, 7, 1, 'S1', 'P1', ?, ?)", configId, GROUP, GROUP + i);
            jdbc.update("INSERT INTO cfg_config_item (config_id, config_item_name, config_item_value, status) VALUES (?, '0', '[\"30\",\"0.9\"]', 1)", configId);
            items[i] = jdbc.queryForObject("select config_item_id from cfg_config_item where config_id = ?", Long.class, configId);
        }
        // Both item ids are sent, yet only the item of the config whose purchaser group is the
        // caller's is marked status 0; the other stays 1.
        postJson("/api/v1/config/delete", "{\"configItemIds\":[" + items[0] + "," + items[1] + "]}").andExpect(jsonPath("$.code").value(1));
        assertThat(jdbc.queryForList("select status from cfg_config_item where config_item_id in (?, ?) order by config_item_id", Integer.class, items[0], items[1]))
                .containsExactly(0, 1);
    }

    @Test
    void theStoredQuotasOfEachTaxNumberAreAnswered() throws Exception {
        // The quota table is not covered by the cleanup, so its rows are deleted here before being
        // inserted again.
        jdbc.update("delete from tax_invoice_quota_info where tax_no in ('Q77002A', 'Q77002B')");
        jdbc.update("INSERT INTO tax_invoice_quota_info (tax_no, invoice_type, quota) VALUES ('Q77002A', 'c', 10000), ('Q77002B', 's', 99999.99)");
        // This route signals success with code "0000", unlike the code 1 of the others, and the
        // second result is expected to be Q77002B.
        postJson("/ms/api/v1/config/InvoiceSplitQuota/getTaxQuotaInfoByTaxNumbers", "{\"taxNumbers\":[\"Q77002A\",\"Q77002B\"]}")
                .andExpect(jsonPath("$.code").value("0000"))
                .andExpect(jsonPath("$.result.length()").value(2))
                .andExpect(jsonPath("$.result[1].quota").value(99999.99));
    }

    @Test
    void aSplitConfigOfTheQdSourceGetsItsSourceItem() throws Exception {
        // With source qd the detail route adds a second item, taxInvoiceSource, after
        // invoiceLimit; the sk config in the earlier test returns only the one item.
        long configId = config(1, "qd");
        postJson("/ms/api/v1/config/config/queryConfigDetailRule", "{\"configId\":\"" + configId + "\"}")
                .andExpect(jsonPath("$.result.length()").value(2))
                .andExpect(jsonPath("$.result[1].configItemName").value("taxInvoiceSource"))
                .andExpect(jsonPath("$.result[1].configItemValue[0]").value("qd"));
    }

    @Test
    void theSystemRuleRouteGivesTheConfigAsked() throws Exception {
        long configId = config(6, null);
        // The answer holds the asked config's items and a total of 1.
        postJson("/ms/api/v1/config/sysInfoConfig/queryEffectiveSysRule", "{\"configId\":" + configId + "}")
                .andExpect(jsonPath("$.code").value(1))
                .andExpect(jsonPath("$.result.itemDTOList[0].configId").value(configId))
                .andExpect(jsonPath("$.result.total").value(1));
    }

    /** A person rule saved without tax numbers is checked against its template; the same rule again is a duplicate. */
    @Test
    void aSecondRuleWithoutTaxNumbersIsRefusedAsADuplicate() throws Exception {
        // A person rule (type 4) with no tax numbers; sending the same body twice must store it
        // only once.
        String rule = "{\"userInfo\":{\"groupId\":" + GROUP + ",\"userId\":5},\"itemDTOList\":[{\"configType\":4,\"businessBillType\":\"AR\","
                + "\"salesbillType\":\"T\",\"configName\":\"people\",\"itemList\":[{\"configItemName\":\"invoicerName\",\"configItemValue\":[\"Zhang\"]}]}]}";
        postJson("/ms/api/v1/config/config/saveConfigRule", rule).andExpect(jsonPath("$.code").value(1));
        postJson("/ms/api/v1/config/config/saveConfigRule", rule).andExpect(jsonPath("$.message").value("规则已存在."));
        // The count of 1 shows the refused second save wrote no row.
        assertThat(jdbc.queryForObject("select count(*) from cfg_config where seller_group_id = ? and config_type = 4", Integer.class, GROUP)).isEqualTo(1);
    }

    /** A template edit changes an existing field, known by the business_obj_metadata_id it carries. */
    @Test
    void aTemplateEditChangesAnExistingField() throws Exception {
        // The metadata row uses GROUP as its own id, so the edit can name it and the cleanup can
        // remove it.
        jdbc.update("INSERT INTO cfg_template_obj_metadata (business_obj_metadata_id, business_obj_id, field_name, field_display_name) VALUES (?, ?, 'f', 'old')",
                GROUP, GROUP);
        postJson("/api/v1/config/allInOne/settled/template/edit", "{\"updateTemplateInfo\":{\"updateMetadataList\":[{\"businessObjMetadataId\":"
                + GROUP + ",\"templateObjId\":\"" + GROUP + "\",\"fieldDisplayName\":\"new\"}]}}")
                .andExpect(jsonPath("$.code").value(1));
        assertThat(jdbc.queryForObject("select field_display_name from cfg_template_obj_metadata where business_obj_metadata_id = ?", String.class, GROUP))
                .isEqualTo("new");
    }

    /** A template of settlement 770020 is no template of settlement 77002, so an edit of 77002 does not delete it. */
    @Test
    void aTemplateEditDeletesNoTemplateOfASettlementWhoseIdStartsTheSame() throws Exception {
        // A template of settlement 770020 whose code starts with that number; the delete below
        // names settlement 77002.
        jdbc.update("INSERT INTO cfg_template_obj (template_obj_id, template_obj_code, status) VALUES (?, ?, 1)", GROUP * 10, (GROUP * 10) + "-goodsConfig");
        postJson("/api/v1/config/allInOne/settled/template/edit", "{\"deleteTemplateInfo\":{\"settledObjId\":" + GROUP + ",\"templateObjIdList\":[" + (GROUP * 10) + "]}}")
                .andExpect(jsonPath("$.message").value("删除的模版入驻记录主键不存在."));
        // Status is still 1, so the refused delete changed nothing.
        assertThat(jdbc.queryForObject("select status from cfg_template_obj where template_obj_id = ?", Integer.class, GROUP * 10)).isEqualTo(1);
    }

    /** An inserted Alipay app is found by its app id; unauthorizing it and setting its templates keep its other columns. */
    @Test
    void anInsertedAlipayAppIsFoundAndUnauthorized() throws Exception {
        String appId = "app-" + GROUP;
        postJson("/api/v1/config/3rd/alipay/insert", "{\"appId\":\"" + appId + "\",\"authToken\":\"t\",\"appType\":2,\"status\":1}")
                .andExpect(jsonPath("$.code").value(1));
        // This GET carries only the access token, with no user header.
        mvc.perform(get("/api/v1/config/3rd/alipay/getByAppId").param("appId", appId).header("X-Access-Token", token))
                .andExpect(jsonPath("$.result.authToken").value("t"));

        // Unauthorizing sets status 2 and stores the given time.
        postJson("/api/v1/config/3rd/alipay/unauthorized", "{\"appId\":\"" + appId + "\",\"unauthorizedTime\":\"2024-05-06 07:08:09\"}")
                .andExpect(jsonPath("$.code").value(1));
        postJson("/api/v1/config/3rd/alipay/updateTemplates", "{\"appId\":\"" + appId + "\",\"templates\":{}}")
                .andExpect(jsonPath("$.code").value(1));
        // The row keeps its auth token and its app type, in column type, while templates now holds
        // "{}".
        assertThat(jdbc.queryForMap("select status, auth_token, type, date_format(unauthorized_time, '%Y-%m-%d %T') unauthorized, templates"
                + " from cfg_3rd_alipay_auth where app_id = ?", appId))
                .containsEntry("status", 2).containsEntry("auth_token", "t").containsEntry("type", 2).containsEntry("templates", "{}")
                .containsEntry("unauthorized", "2024-05-06 07:08:09");
    }

    @Test
    void theBillSplitRuleRouteWantsInvoiceTypes() throws Exception {
        // Without invoice types in the body the route refuses with code 0.
        postJson("/ms/api/v1/config/billSplitConfig/queryEffectiveBillSplitRule", "{\"configId\":1}")
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.message").value("发票类型传递有误."));
    }

    @Test
    void theOpenRouteTakesUpdatesOfMailRulesOnly() throws Exception {
        // A type 10 config is a mail rule; the open update route accepts only this kind, as the
        // last call shows.
        long configId = 930_000_000L + System.nanoTime() % 9_000_000L;
        jdbc.update("INSERT INTO cfg_config (config_id, config_type, status, invoice_type, salesbill_type, business_bill_type, seller_group_id)"
                + " VALUES (?, 10, 1, 'ce', 'T', 'AR', ?)", configId, GROUP);
        // a mail rule goes on to the checks of its send rule
        postJson("/ms/api/v1/config/open/update", "{\"configId\":" + configId + ",\"configName\":\"new\"}")
                .andExpect(jsonPath("$.message").value(containsString("invoiceSendMailRule为必填项")));
        // a complete send rule replaces the stored one and renames the rule
        jdbc.update("INSERT INTO cfg_config_mail_rule (config_id, status, custom_mail_list) VALUES (?, 1, 'old@x.cn')", configId);
        // A complete send rule succeeds, with code "1" as a string and the config id as a string
        // result.
        postJson("/ms/api/v1/config/open/update", "{\"configId\":" + configId + ",\"configName\":\"new\",\"invoiceSendMailRule\":{\"emailAutoSend\":true,"
                + "\"emailAddressType\":2,\"emailCustomAddressList\":[\"new@x.cn\"],\"emailSendTimeType\":0,\"emailMergeFields\":[\"sellerTaxNo\"],"
                + "\"phoneAutoSend\":false,\"phoneAddressType\":0}}")
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result").value(String.valueOf(configId)));
        assertThat(jdbc.queryForObject("select config_name from cfg_config where config_id = ?", String.class, configId)).isEqualTo("new");
        // Only active rows are read, and just the new address remains, so the stored rule was
        // replaced.
        assertThat(jdbc.queryForList("select custom_mail_list from cfg_config_mail_rule where config_id = ? and status = 1", String.class, configId))
                .containsExactly("new@x.cn");
        // A type 1 split config is refused by the open update route.
        postJson("/ms/api/v1/config/open/update", "{\"configId\":" + config(1, "sk") + ",\"configName\":\"new\"}")
                .andExpect(jsonPath("$.message").value(containsString("当前规则不支持更新")));
    }
}
