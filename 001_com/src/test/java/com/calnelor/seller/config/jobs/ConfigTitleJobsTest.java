/*
 * Exercises the invoice title routes of the config service through MockMvc inside a Spring Boot
 * test context. Writes go through the title app routes with a signed access token for the test
 * group. Reads go through the service query route, which takes the group in its body and no token,
 * and JdbcTemplate reads title ids straight from the table. clean clears the group's titles before
 * and after each test, so each test starts with none.
 */
package com.calnelor.seller.config.jobs;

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
 * The invoice title library of the running config service: a signed-in seller saves, changes and
 * deletes his titles through the app routes, other services read them through the service route;
 * MariaDB holds them. Rows of seller group 77_305.
 */
@SpringBootTest(classes = SellerConfigApplication.class)
@AutoConfigureMockMvc
class ConfigTitleJobsTest {
    /**
     * Every title the tests write is saved under this group through the token's claims, and clean
     * deletes by it.
     */
    private static final long GROUP = 77_305L;

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;
    /**
     * Read from the xplat.security.token.secret property, with a local default when it is unset;
     * token signs with it.
     */
    @Value("${xplat.security.token.secret:seller-local-token-secret}")
    String secret;

    @BeforeEach
    @AfterEach
    void clean() {
        jdbc.update("delete from cfg_config_invoice_title where seller_group_id = ?", GROUP);
    }

    /** An access token as the security framework issues it: HS256 over the session user. */
    private String token() throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        // The userInfo claim is a JSON string nested inside the claims, with the group fixed to
        // GROUP and system user 5.
        String claims = b64.encodeToString(("{\"userInfo\":\"{\\\"groupId\\\":" + GROUP + ",\\\"sysUserId\\\":5}\"}").getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return head + "." + claims + "." + b64.encodeToString(mac.doFinal((head + "." + claims).getBytes(StandardCharsets.UTF_8)));
    }

    private ResultActions app(String route, String body) throws Exception {
        // All writes go through this app route prefix with a freshly signed token and must answer
        // HTTP 200, so outcomes show only in code and message.
        return mvc.perform(post("/api/v1/config/title/configTitle/" + route).header("X-Access-Token", token())
                .contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk());
    }

    private ResultActions query() throws Exception {
        // Lists the group's titles with status 1, at most 10, from the service route without a
        // token.
        return mvc.perform(post("/ms/api/v1/config/configTitle/queryInvoiceTitle").contentType(MediaType.APPLICATION_JSON)
                .content("{\"sellerGroupId\":" + GROUP + ",\"status\":1,\"pageSize\":10}")).andExpect(status().isOk());
    }

    @Test
    void aSellersTitleIsSavedReadChangedAndDeleted() throws Exception {
        String title = "{\"sellerTaxNo\":\"TT1\",\"sellerName\":\"Title Co\",\"sellerTel\":\"021-1\"}";
        app("saveInvoiceTitle", title).andExpect(jsonPath("$.code").value(1));
        // A second save of the same title is refused with the message checked here.
        app("saveInvoiceTitle", title).andExpect(jsonPath("$.message").value("该抬头库信息已被创建！"));

        query().andExpect(jsonPath("$.result.length()").value(1)).andExpect(jsonPath("$.result[0].sellerTel").value("021-1"));
        // queryForObject needs exactly one row, so this lookup also shows the refused save added
        // none.
        Long id = jdbc.queryForObject("select title_id from cfg_config_invoice_title where seller_group_id = ?", Long.class, GROUP);

        // The update names the row by titleId and carries the full title with only the phone
        // changed.
        app("updateInvoiceTitle", "{\"titleId\":" + id + ",\"sellerTaxNo\":\"TT1\",\"sellerName\":\"Title Co\",\"sellerTel\":\"021-2\"}")
                .andExpect(jsonPath("$.code").value(1));
        query().andExpect(jsonPath("$.result[0].sellerTel").value("021-2"));

        // Delete takes a JSON array of ids, here holding one.
        app("deleteInvoiceTitle", "[" + id + "]").andExpect(jsonPath("$.code").value(1));
        query().andExpect(jsonPath("$.result.length()").value(0));
    }

    /** A title renamed with its tax number and contact fields kept is no duplicate of itself. */
    @Test
    void aTitleIsRenamedWithItsContactFieldsKept() throws Exception {
        app("saveInvoiceTitle", "{\"sellerTaxNo\":\"TT1\",\"sellerName\":\"Title Co\",\"sellerTel\":\"021-1\"}").andExpect(jsonPath("$.code").value(1));
        // Reads the new title's id; there is exactly one row for the group at this point.
        Long id = jdbc.queryForObject("select title_id from cfg_config_invoice_title where seller_group_id = ?", Long.class, GROUP);

        app("updateInvoiceTitle", "{\"titleId\":" + id + ",\"sellerTaxNo\":\"TT1\",\"sellerName\":\"Title Co 2\",\"sellerTel\":\"021-1\"}")
                .andExpect(jsonPath("$.code").value(1));
        // The new name is read back, so keeping the tax number and phone did not make the update
        // clash with the row itself.
        query().andExpect(jsonPath("$.result[0].sellerName").value("Title Co 2"));
    }

    @Test
    void aTitleNeedsItsSellerAndOneContactField() throws Exception {
        // Each save breaks one rule: the tax number is missing, then all four contact fields are
        // missing, then the bank account is 31 characters, one over the limit named in the
        // expected message.
        app("saveInvoiceTitle", "{\"sellerName\":\"Title Co\",\"sellerTel\":\"1\"}").andExpect(jsonPath("$.message").value("销方公司税号不能为空"));
        app("saveInvoiceTitle", "{\"sellerTaxNo\":\"TT1\",\"sellerName\":\"Title Co\"}")
                .andExpect(jsonPath("$.message").value("销方地址、销方电话、银行名称、银行账号四个字段需必填一个"));
        app("saveInvoiceTitle", "{\"sellerTaxNo\":\"TT1\",\"sellerName\":\"Title Co\",\"sellerBankAccount\":\"1234567890123456789012345678901\"}")
                .andExpect(jsonPath("$.message").value("销方银行账号长度不能超过30个字符"));
    }
}
