/*
 * Drives the config service end to end inside a Spring Boot test context. It sends requests
 * through MockMvc and checks both the JSON replies and the rows left in the database through
 * JdbcTemplate. Service routes under the MS prefix take the user in a userInfo body field or in a
 * header. The page route takes the signed token built by token from the injected secret. Each test
 * seeds the rows it needs by SQL, and clean removes every row tied to the test's function point
 * and object code before and after each test, so no test sees another's rows.
 */
package com.calnelor.seller.config.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.SellerConfigApplication;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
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
 * Jobs of the running config service through its own routes and beans: custom filters (save and
 * query, with the shared default), object metadata (enum values of an object field, the fields saved
 * from the page, their export list and highlights) and the id generator. Rows of their own: group 77_001, function point cfgweb-fp, object code cfgweb.
 */
@SpringBootTest(classes = SellerConfigApplication.class)
@AutoConfigureMockMvc
class ConfigMetadataFiltersAndIdsTest {
    /**
     * Group the tests act as; the seeded objects and the saved user filters carry it, so rows of
     * other groups in the same database stay out of the lookups.
     */
    private static final long GROUP = 77_001L;
    /**
     * Prefix of the service routes; the page route for saving metadata items sits under
     * /api/v1/config without it and takes the access token instead.
     */
    private static final String MS = "/ms/api/v1/config";

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    IDGenerator idGenerator;
    /**
     * Read from the xplat.security.token.secret property, with a local default when it is unset;
     * token signs with it.
     */
    @Value("${xplat.security.token.secret:seller-local-token-secret}")
    String secret;

    /** An access token the app routes take: an HS256 JWT under the service's secret, carrying the user. */
    private String token(long groupId) throws Exception {
        // JWT segments use base64url with the padding dropped, as the JWT format requires.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        // The userInfo claim is itself a JSON string nested inside the claims object, hence the
        // escaped quotes; it carries the group passed in and system user 5.
        String claims = b64.encodeToString(("{\"userInfo\":\"{\\\"groupId\\\":" + groupId + ",\\\"sysUserId\\\":5}\"}").getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The signature is HMAC-SHA256 over the header and claims joined by a dot, appended as the
        // third segment, so any change to either part after signing no longer matches it.
        return head + "." + claims + "." + b64.encodeToString(mac.doFinal((head + "." + claims).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Runs both before and after each test, so rows left by an earlier failed run cannot change
     * the next test's counts or single-row lookups.
     */
    @BeforeEach
    @AfterEach
    void clean() {
        jdbc.update("delete from cfg_custom_filters where function_point = 'cfgweb-fp'");
        // Extension and metadata rows are found through the object's id, so they must be deleted
        // before the object row; deleting cfg_business_obj first would leave these subqueries
        // empty and the rows behind.
        jdbc.update("delete from cfg_business_obj_metadata_ext where business_obj_id in (select business_obj_id from cfg_business_obj where obj_code = 'cfgweb')");
        jdbc.update("delete from cfg_business_obj_metadata where business_obj_id in (select business_obj_id from cfg_business_obj where obj_code = 'cfgweb')");
        jdbc.update("delete from cfg_business_obj where obj_code = 'cfgweb'");
    }

    /**
     * userInfo JSON for a request body; user 0 in group 0 is what the filter test saves as the
     * shared default.
     */
    private static String user(long userId, long groupId) {
        return "{\"userId\":" + userId + ",\"groupId\":" + groupId + "}";
    }

    private ResultActions postJson(String route, String body) throws Exception {
        // Every call through here must answer HTTP 200, so business failures show only in the
        // reply's code and message fields.
        return mvc.perform(post(MS + route).contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk());
    }

    @Test
    void filtersSavedByAUserComeBackToThatUserAndOthersGetTheSharedDefault() throws Exception {
        // Query body template; %s takes the userInfo of the asking user, with the same function
        // point and sub point the saves use.
        String query = "{\"userInfo\":%s,\"functionPoint\":\"cfgweb-fp\",\"subPointList\":[\"a\"]}";
        // Two groups of one field each come back in saved order as result[0] and result[1].
        postJson("/meta-data/save-filter-items", "{\"userInfo\":" + user(1, GROUP) + ",\"functionPoint\":\"cfgweb-fp\",\"subPointList\":[\"a\"],"
                + "\"groups\":[[{\"fieldName\":\"sellerTaxNo\"}],[{\"fieldName\":\"amount\"}]]}")
                .andExpect(jsonPath("$.code").value(1));
        postJson("/meta-data/get-filter-items", String.format(query, user(1, GROUP)))
                .andExpect(jsonPath("$.code").value(1))
                .andExpect(jsonPath("$.result[0].filterList[0].fieldName").value("sellerTaxNo"))
                .andExpect(jsonPath("$.result[1].filterList[0].fieldName").value("amount"));

        // another user has none of his own and there is no default yet
        postJson("/meta-data/get-filter-items", String.format(query, user(2, GROUP)))
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.message").value("未查询到自定义配置"));
        // Saved as user 0 of group 0, these filters become the default that user 2, who has none
        // of his own, receives on the next query.
        postJson("/meta-data/save-filter-items", "{\"userInfo\":" + user(0, 0) + ",\"functionPoint\":\"cfgweb-fp\",\"subPointList\":[\"a\"],"
                + "\"groups\":[[{\"fieldName\":\"purchaserName\"}]]}");
        postJson("/meta-data/get-filter-items", String.format(query, user(2, GROUP)))
                .andExpect(jsonPath("$.result[0].filterList[0].fieldName").value("purchaserName"));

        // a second save replaces the user's groups instead of adding a row
        postJson("/meta-data/save-filter-items", "{\"userInfo\":" + user(1, GROUP) + ",\"functionPoint\":\"cfgweb-fp\",\"subPointList\":[\"a\"],"
                + "\"groups\":[[{\"fieldName\":\"invoiceNo\"}]]}");
        // Two rows: user 1's single row, replaced in place, plus the default row.
        assertEquals(2, jdbc.queryForObject("select count(*) from cfg_custom_filters where function_point = 'cfgweb-fp'", Integer.class));
        // Without userInfo the query is refused with the sign-in message rather than answered with
        // the default.
        postJson("/meta-data/get-filter-items", "{\"functionPoint\":\"cfgweb-fp\"}")
                .andExpect(jsonPath("$.message").value("请登录后查询"));
    }

    /** A query without sub points takes none of the filters the user saved under two sub points of the function point. */
    @Test
    void filtersSavedUnderSubPointsAreNotTheFiltersOfAQueryWithoutSubPoints() throws Exception {
        // Each save uses a single sub point, so user 1 ends up with one filter under a and one
        // under b.
        for (String subPoint : new String[] {"a", "b"}) {
            postJson("/meta-data/save-filter-items", "{\"userInfo\":" + user(1, GROUP) + ",\"functionPoint\":\"cfgweb-fp\",\"subPointList\":[\"" + subPoint
                    + "\"],\"groups\":[[{\"fieldName\":\"amount\"}]]}").andExpect(jsonPath("$.code").value(1));
        }
        postJson("/meta-data/get-filter-items", "{\"userInfo\":" + user(1, GROUP) + ",\"functionPoint\":\"cfgweb-fp\"}")
                .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.message").value("未查询到自定义配置"));
    }

    @Test
    void enumValuesAreAddedToAnObjectFieldOnceAndUnknownObjectsAreReported() throws Exception {
        // Seeds an object, one payType field and its extension row holding one enum value, cash,
        // which the added value must join.
        jdbc.update("insert into cfg_business_obj (obj_name, obj_code, group_id, obj_status) values ('cfgwebObj', 'cfgweb', ?, 1)", GROUP);
        Long objId = jdbc.queryForObject("select business_obj_id from cfg_business_obj where obj_code = 'cfgweb'", Long.class);
        jdbc.update("insert into cfg_business_obj_metadata (business_obj_id, field_name, field_display_name) values (?, 'payType', '付款方式')", objId);
        // Ids are read back by SQL because the inserts leave them to the database; these
        // single-row lookups rely on clean having removed earlier rows.
        Long fieldId = jdbc.queryForObject("select business_obj_metadata_id from cfg_business_obj_metadata where business_obj_id = ?", Long.class, objId);
        jdbc.update("insert into cfg_business_obj_metadata_ext (business_obj_metadata_id, business_obj_id, field_enum_value) values (?, ?, '[{\"value\":\"0\",\"text\":\"cash\"}]')",
                fieldId, objId);
        // Here the identity travels in the UserInfoHeader header, not in the body as for the
        // filter routes.
        UserInfo user = new UserInfo();
        user.setUserId(1L);
        user.setGroupId(GROUP);
        String body = "[{\"objectType\":\"cfgweb\",\"objectConfigName\":\"cfgwebObj\",\"fieldName\":\"payType\",\"fieldDisplayName\":\"付款方式\","
                + "\"values\":[{\"value\":\"1\",\"text\":\"card\"}]}]";

        // Adds the value card to payType of cfgwebObj for the group taken from the header.
        mvc.perform(post(MS + "/object/field/action/add-enum-value").header(UserInfoHeader.NAME, UserInfoHeader.encode(user))
                .contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(jsonPath("$.code").value("1"));
        String enums = jdbc.queryForObject("select field_enum_value from cfg_business_obj_metadata_ext where business_obj_metadata_id = ?", String.class, fieldId);
        // Both texts present shows the new value was merged into the stored list rather than
        // written over it.
        assertTrue(enums.contains("\"card\"") && enums.contains("\"cash\""), enums);

        // the same value again is refused; an object of another name is not found
        mvc.perform(post(MS + "/object/field/action/add-enum-value").header(UserInfoHeader.NAME, UserInfoHeader.encode(user))
                .contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(jsonPath("$.code").value("SYSTEM0007"))
                .andExpect(jsonPath("$.result.failResult.cfgwebObjpayType[0]").value("CNFGMD0013"));
        // Failures are keyed by the object config name followed by the field name, so renaming the
        // object to otherObj moves the key from cfgwebObjpayType to otherObjpayType.
        mvc.perform(post(MS + "/object/field/action/add-enum-value").header(UserInfoHeader.NAME, UserInfoHeader.encode(user))
                .contentType(MediaType.APPLICATION_JSON).content(body.replace("cfgwebObj", "otherObj")))
                .andExpect(jsonPath("$.result.failResult.otherObjpayType[0]").value("CNFGMD0010"));
    }

    /**
     * Seeds the cfgweb object with type T in the test group and returns its id; the lookup by code
     * needs exactly one such row, which clean ensures.
     */
    private long object() {
        jdbc.update("insert into cfg_business_obj (obj_name, obj_code, obj_type, group_id, obj_status) values ('cfgwebObj', 'cfgweb', 'T', ?, 1)", GROUP);
        return jdbc.queryForObject("select business_obj_id from cfg_business_obj where obj_code = 'cfgweb'", Long.class);
    }

    @Test
    void theFieldsOfAnObjectAreSavedFromThePage() throws Exception {
        long objId = object();

        // Page route: no MS prefix, and the identity comes from the signed token for the test
        // group rather than from the body.
        mvc.perform(post("/api/v1/config/metaDataItem/saveMetaDataItem").header("X-Access-Token", token(GROUP))
                .contentType(MediaType.APPLICATION_JSON).content("{\"objId\":" + objId
                        + ",\"itemDTOList\":[{\"fieldName\":\"ext1\",\"fieldDisplayName\":\"备用1\",\"fixed\":0}]}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.code").value(1));

        // The display name is read back from the table to show the item was stored under the
        // object id that was sent.
        assertEquals("备用1", jdbc.queryForObject("select field_display_name from cfg_business_obj_metadata where business_obj_id = ? and field_name = 'ext1'",
                String.class, objId));
    }

    /** An object added with its fields and no id is stored under the adding group, whose query of its types finds it. */
    @Test
    void anObjectAddedWithoutAnIdIsListedForItsGroup() throws Exception {
        postJson("/meta/addOrUpdateMetaObjData", "{\"groupId\":" + GROUP + ",\"objCode\":\"cfgweb\",\"objName\":\"cfgwebObj\",\"objType\":\"T\","
                + "\"items\":[{\"fieldName\":\"ext2\",\"fixed\":0,\"fieldRequired\":0}]}")
                .andExpect(jsonPath("$.code").value(1));

        // The reply's objType holds the object's name, cfgwebObj, not its type code T.
        postJson("/meta/queryGroupMetaDataWithObjType", "{\"groupId\":" + GROUP + ",\"objCode\":\"cfgweb\"}")
                .andExpect(jsonPath("$.result[0].objType").value("cfgwebObj"));
    }

    @Test
    void theCustomFieldsOfAnObjectAreListedForExportByName() throws Exception {
        long objId = object();
        // A field seeded with fixed 0, as the fields saved from the page in the other tests are.
        jdbc.update("insert into cfg_business_obj_metadata (business_obj_id, field_name, field_display_name, fixed) values (?, 'ext2', '备用2', 0)", objId);

        // A GET with query parameters, unlike the JSON posts elsewhere; group, code and type
        // together pick the object.
        mvc.perform(get(MS + "/custom-definition/queryCustomCfgBusinessObjMetadata4Export").param("groupId", String.valueOf(GROUP))
                        .param("objCode", "cfgweb").param("objType", "T"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.result[0].fieldName").value("ext2"))
                .andExpect(jsonPath("$.result[0].fieldDisplayName").value("备用2"));
    }

    @Test
    void theFieldsOfEachTypeOfAGroupAreListedByTheObjectsType() throws Exception {
        long objId = object();
        jdbc.update("insert into cfg_business_obj_metadata (business_obj_id, field_name, fixed, field_required) values (?, 'ext2', 0, 0)", objId);

        // Fields are nested in metaList under each entry, beside the object's name in objType.
        postJson("/meta/queryGroupMetaDataWithObjType", "{\"groupId\":" + GROUP + ",\"objCode\":\"cfgweb\"}")
                .andExpect(jsonPath("$.result[0].objType").value("cfgwebObj"))
                .andExpect(jsonPath("$.result[0].metaList[0].fieldName").value("ext2"));
    }

    @Test
    void theHighlightsOfAnObjectsFieldsAreListed() throws Exception {
        long objId = object();
        // No metadata row is inserted; the extension row takes a fresh generator id as its
        // metadata id and holds one highlight as a JSON list.
        jdbc.update("insert into cfg_business_obj_metadata_ext (business_obj_metadata_id, business_obj_id, field_highlight_value) values (?, ?, ?)",
                idGenerator.nextId(), objId, "[{\"fieldName\":\"amount\",\"relation\":\"gt\",\"text\":\"100\"}]");

        // The single highlight comes back with its field name, relation and text as stored.
        mvc.perform(get(MS + "/meta/queryHighlightFieldList").param("objCode", "cfgweb").param("objType", "T").param("groupId", String.valueOf(GROUP)))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.result[0].fieldName").value("amount"))
                .andExpect(jsonPath("$.result[0].relation").value("gt"))
                .andExpect(jsonPath("$.result[0].text").value("100"));
    }

    @Test
    void theServiceIdGeneratorGivesUniqueIncreasingIdsAcrossThreads() throws Exception {
        // Four threads each ask for a batch of 5000 ids at once, so the calls overlap.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<long[]>> parts = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            parts.add(pool.submit(() -> idGenerator.nextId(5000)));
        }
        Set<Long> all = new HashSet<>();
        for (Future<long[]> part : parts) {
            // get rethrows any failure from the generator, which then fails the test.
            long[] ids = part.get();
            for (int i = 0; i < ids.length; i++) {
                // Within one batch the ids must strictly increase; the first has nothing before it
                // to compare with.
                assertTrue(i == 0 || ids[i] > ids[i - 1]);
                all.add(ids[i]);
            }
        }
        pool.shutdown();
        // 4 × 5000 = 20,000 distinct values means no id went to two threads or appeared twice in
        // one batch.
        assertEquals(20_000, all.size());
    }
}
