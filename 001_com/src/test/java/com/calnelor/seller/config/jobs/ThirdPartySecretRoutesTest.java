/*
 * Adds a third party's secret through the authenticated app route and reads it back over two
 * routes. The app route looks it up by app id; the service route looks it up by third-party code.
 * APP_ID includes System.nanoTime so that one run's row does not meet rows of another run. clean
 * deletes that row after the test.
 */
package com.calnelor.seller.config.jobs;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.seller.config.SellerConfigApplication;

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

/** A third party's secrets of the running config service: added through the app route, read back by app id and by code (MariaDB). */
@SpringBootTest(classes = SellerConfigApplication.class)
@AutoConfigureMockMvc
class ThirdPartySecretRoutesTest {
    /**
     * Also the stem of the third-party code, formed by appending -code, so both lookups reach the
     * same row.
     */
    private static final String APP_ID = "tps-app-" + System.nanoTime();

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;
    /**
     * Falls back to seller-local-token-secret when the property is unset. It has to equal the key
     * the service checks signatures with.
     */
    @Value("${xplat.security.token.secret:seller-local-token-secret}")
    String secret;

    /** An access token the app routes take: an HS256 JWT under the service's secret, carrying the user. */
    private String token(long groupId) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        // userInfo holds a JSON string, hence the escaped quotes; it carries the given group and
        // sysUserId 5.
        String claims = b64.encodeToString(("{\"userInfo\":\"{\\\"groupId\\\":" + groupId + ",\\\"sysUserId\\\":5}\"}").getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The signature part is the HMAC-SHA256 of head.claims, Base64-encoded like the other
        // parts.
        return head + "." + claims + "." + b64.encodeToString(mac.doFinal((head + "." + claims).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Only after each test: APP_ID is new for every run, so no earlier row can hold it.
     */
    @AfterEach
    void clean() {
        jdbc.update("delete from cfg_third_party_secret where app_id = ?", APP_ID);
    }

    @Test
    void anAddedSecretIsReadBackByAppIdAndByCode() throws Exception {
        // The body sets every field the two reads check, and code 1 shows the service stored it.
        mvc.perform(post("/api/v1/config/secret/add").header("X-Access-Token", token(77_307L)).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"appId\":\"" + APP_ID + "\",\"thirdPartyCode\":\"" + APP_ID + "-code\",\"appSecret\":\"s1\",\"h5Secret\":\"h5\","
                                + "\"domain\":2,\"invoiceCallbackUrl\":\"http://cb.example/invoice\",\"operationCallbackUrl\":\"http://cb.example/op\","
                                + "\"h5LinkEncodingType\":\"base64\"}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.code").value(1));

        // The app route needs the same token. It returns the secrets, domain, invoice callback and
        // link encoding exactly as they were added.
        mvc.perform(get("/api/v1/config/secret/queryByAppId").header("X-Access-Token", token(77_307L)).param("appId", APP_ID))
                .andExpect(jsonPath("$.result.appSecret").value("s1"))
                .andExpect(jsonPath("$.result.h5Secret").value("h5"))
                .andExpect(jsonPath("$.result.domain").value(2))
                .andExpect(jsonPath("$.result.invoiceCallbackUrl").value("http://cb.example/invoice"))
                .andExpect(jsonPath("$.result.h5LinkEncodingType").value("base64"));
        // The service route takes no token and finds the row by third-party code. It gives back
        // the app id and operation callback of the added secret.
        mvc.perform(get("/ms/api/v1/config/web/thirdAuth/query").param("thirdCode", APP_ID + "-code"))
                .andExpect(jsonPath("$.result.appId").value(APP_ID))
                .andExpect(jsonPath("$.result.operationCallbackUrl").value("http://cb.example/op"));
    }
}
