/*
 * Drives the config service's custom-definition routes through MockMvc against rows written
 * straight into cfg_user_custom_definition with JdbcTemplate. Each test seeds rows with definition
 * and then reads them back in one of two ways. importFields queries the import-field route for a
 * given user under TENANT. The getUserCustomDefinition route instead takes the user from an
 * encoded user-info header. clean runs around every test, so no row of one test reaches the next.
 */
package com.calnelor.seller.config.jobs;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.seller.config.SellerConfigApplication;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Custom definitions of the running config service through its service routes and MariaDB: a
 * user's import fields, the shared default (user 0, tenant 0) when he has none, the bill import's
 * special additions, and a page's definition for the caller's tenant. Rows of page codes cdef-*.
 */
@SpringBootTest(classes = SellerConfigApplication.class)
@AutoConfigureMockMvc
class CustomDefinitionJobsTest {
    /**
     * Tenant of the seeded user rows. clean also uses it to pick out billImport rows, which lie
     * outside the cdef- prefix.
     */
    private static final long TENANT = 77_302L;
    /**
     * Prefix of the service routes; each request appends its route name to it.
     */
    private static final String MS = "/ms/api/v1/config/custom-definition";

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;

    /**
     * Carrying both annotations, clean also removes rows that an interrupted earlier run left
     * behind before the first test starts.
     */
    @BeforeEach
    @AfterEach
    void clean() {
        // The cdef- prefix covers every other page these tests write. billImport needs its own
        // condition, and only tenant 0 and TENANT are cleared, so other tenants' billImport rows
        // stay.
        jdbc.update("delete from cfg_user_custom_definition where page_code like 'cdef-%' or (page_code = 'billImport' and tenant_id in (0, ?))", TENANT);
    }

    /**
     * Writes one definition row directly. content is a JSON object whose keys come back as field
     * codes and whose values come back as field names.
     */
    private void definition(long userId, long tenantId, String pageCode, String functionPoint, String content) {
        jdbc.update("insert into cfg_user_custom_definition (custom_content, tenant_id, function_point, user_id, page_code) values (?, ?, ?, ?, ?)",
                content, tenantId, functionPoint, userId, pageCode);
    }

    /**
     * Always asserts HTTP 200. The service reports its own outcome in the body's code, 1 on a hit
     * and 0 on a miss, as the tests check.
     */
    private ResultActions importFields(long userId, String pageCode, String functionPoint) throws Exception {
        return mvc.perform(get(MS + "/query-custom-import-fields").param("userId", String.valueOf(userId))
                .param("tenantId", String.valueOf(TENANT)).param("pageCode", pageCode).param("functionPoint", functionPoint))
                .andExpect(status().isOk());
    }

    @Test
    void importFieldsAreTheUsersOwnOrTheSharedDefault() throws Exception {
        // User 5 gets a row of his own under TENANT. The next row, user 0 under tenant 0, is the
        // shared default.
        definition(5, TENANT, "cdef-page", "fp", "{\"amount\":\"金额\"}");
        definition(0, 0, "cdef-page", "fp", "{\"taxNo\":\"税号\"}");

        // User 5 sees only his own amount field and not the default's taxNo, so the result has
        // exactly one entry.
        importFields(5, "cdef-page", "fp").andExpect(jsonPath("$.code").value(1))
                .andExpect(jsonPath("$.result.length()").value(1))
                .andExpect(jsonPath("$.result[0].fieldCode").value("amount"))
                .andExpect(jsonPath("$.result[0].fieldName").value("金额"));
        // User 6 has no row of his own and falls back to the shared default, whose first field is
        // taxNo.
        importFields(6, "cdef-page", "fp").andExpect(jsonPath("$.result[0].fieldCode").value("taxNo"));
        // No row exists for page cdef-none, not even a default, so code is 0 and the message is
        // the one the service gives on a miss.
        importFields(6, "cdef-none", "fp").andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.message").value("未查询到对应配置"));
    }

    @Test
    void billImportAddsTheSharedSpecialAdditions() throws Exception {
        definition(5, TENANT, "billImport", "fp", "{\"a\":\"X\"}");
        // The shared specialAdditions row adds b and also names a. The result has two fields and a
        // carries Y, so on a duplicate code the addition's name replaces the user's X.
        definition(0, 0, "billImport", "specialAdditions", "{\"a\":\"Y\",\"b\":\"Z\"}");

        importFields(5, "billImport", "fp").andExpect(jsonPath("$.result.length()").value(2))
                .andExpect(jsonPath("$.result[?(@.fieldCode == 'a')].fieldName").value("Y"));
    }

    @Test
    void aPagesDefinitionIsReadForTheCallersTenant() throws Exception {
        definition(5, TENANT, "cdef-page", "fp", "{\"amount\":\"金额\"}");
        // The caller is taken from the UserInfoHeader header, with the group id as tenant. The
        // body carries only the page code and function point.
        UserInfo user = new UserInfo();
        user.setUserId(5L);
        user.setGroupId(TENANT);
        mvc.perform(post(MS + "/getUserCustomDefinition").header(UserInfoHeader.NAME, UserInfoHeader.encode(user))
                .contentType(MediaType.APPLICATION_JSON).content("{\"pageCode\":\"cdef-page\",\"functionPoint\":\"fp\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.code").value(1))
                .andExpect(jsonPath("$.result.customContent").value("{\"amount\":\"金额\"}"));
    }

    @Test
    void aPageWithDefinitionsOfTwoUsersIsRead() throws Exception {
        definition(5, TENANT, "cdef-page", "fp", "{}");
        definition(6, TENANT, "cdef-page", "fp", "{}");
        // No user id is set and no function point is sent, so both users' rows of the tenant
        // match. The test asserts only that the route still answers with code 1.
        UserInfo user = new UserInfo();
        user.setGroupId(TENANT);
        mvc.perform(post(MS + "/getUserCustomDefinition").header(UserInfoHeader.NAME, UserInfoHeader.encode(user))
                .contentType(MediaType.APPLICATION_JSON).content("{\"pageCode\":\"cdef-page\"}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.code").value(1));
    }
}
