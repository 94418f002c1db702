/*
 * Saves and reads a signed-in user's list sorters through the app meta-data routes. Each request
 * carries a self-signed HS256 token from token, whose claims name group GROUP and user 5, so the
 * service files its rows under that group. sorters builds a save body for function point sorter-fp
 * with a single sorter. Counting rows of cfg_custom_filters shows that a repeated save replaces
 * the row instead of adding one.
 */
package com.calnelor.seller.config.jobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.seller.config.SellerConfigApplication;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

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
 * A signed-in user's list sorters through the app routes of the running config service: a save
 * stores them, a second save of the same function point overwrites that row, and a query gives
 * back the user's own. Rows of group 77_306.
 */
@SpringBootTest(classes = SellerConfigApplication.class)
@AutoConfigureMockMvc
class CustomSortersJobsTest {
    /**
     * Group placed in the token's claims. Every row the service writes here carries it, and clean
     * and the row counts select by it.
     */
    private static final long GROUP = 77_306L;

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;
    /**
     * Same property the service signs with, falling back to seller-local-token-secret when unset,
     * so the token's signature matches the service's key.
     */
    @Value("${xplat.security.token.secret:seller-local-token-secret}")
    String secret;

    @BeforeEach
    @AfterEach
    void clean() {
        jdbc.update("delete from cfg_custom_filters where group_id = ?", GROUP);
    }

    private String token() throws Exception {
        // Every JWT part is URL-safe Base64 without padding.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        // The userInfo claim's value is itself a JSON string, hence the escaped quotes; it holds
        // groupId GROUP and sysUserId 5.
        String claims = b64.encodeToString(("{\"userInfo\":\"{\\\"groupId\\\":" + GROUP + ",\\\"sysUserId\\\":5}\"}").getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The third part is the HMAC-SHA256 of head.claims under the secret, which is what makes
        // the service accept the token.
        return head + "." + claims + "." + b64.encodeToString(mac.doFinal((head + "." + claims).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Posts a JSON body to the named meta-data route with the token in X-Access-Token. The
     * service's code is checked by each caller.
     */
    private ResultActions app(String route, String body) throws Exception {
        return mvc.perform(post("/api/v1/config/meta-data/" + route).header("X-Access-Token", token())
                .contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk());
    }

    /**
     * Example: sorters("amount", "desc") gives sorter-fp one group sorting amount descending at
     * ordinal 1.
     */
    private String sorters(String field, String order) {
        return "{\"functionPoint\":\"sorter-fp\",\"groups\":[{\"fieldName\":\"" + field
                + "\",\"fieldOrder\":\"" + order + "\",\"fieldOrdinal\":1}]}";
    }

    @Test
    void aSecondSaveOverwritesTheUsersSortersAndAQueryGivesThemBack() throws Exception {
        app("save-sorter-items", sorters("amount", "desc")).andExpect(jsonPath("$.code").value(1));
        app("save-sorter-items", sorters("taxNo", "asc")).andExpect(jsonPath("$.code").value(1));
        // Two saves of sorter-fp leave a single row, so the second save replaced the first.
        assertThat(jdbc.queryForObject("select count(*) from cfg_custom_filters where group_id = ?", Integer.class, GROUP)).isEqualTo(1);

        // The query returns the second save's sorter, taxNo ascending, not the first one's amount.
        app("get-sorter-items", "{\"functionPoint\":\"sorter-fp\"}")
                .andExpect(jsonPath("$.code").value(1))
                .andExpect(jsonPath("$.customSorterList[0].fieldName").value("taxNo"))
                .andExpect(jsonPath("$.customSorterList[0].fieldOrder").value("asc"));
        // A function point that was never saved yields no customSorterList at all, not an empty
        // list.
        app("get-sorter-items", "{\"functionPoint\":\"sorter-other\"}").andExpect(jsonPath("$.customSorterList").doesNotExist());
    }

    @Test
    void aSecondSaveOfASubPointOverwritesItsRow() throws Exception {
        // substring(1) drops the opening brace of the sorters body, so subPointList becomes the
        // first key of the same JSON object.
        String body = "{\"subPointList\":[\"sp\"]," + sorters("amount", "desc").substring(1);
        app("save-sorter-items", body);
        app("save-sorter-items", body);
        // With a sub point as well, the repeated save still leaves one row.
        assertThat(jdbc.queryForObject("select count(*) from cfg_custom_filters where group_id = ?", Integer.class, GROUP)).isEqualTo(1);
    }
}
