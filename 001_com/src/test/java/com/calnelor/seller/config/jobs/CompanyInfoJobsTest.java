/*
 * Drives the company_info routes through MockMvc, and for the writes the user header names tenant
 * 77_301 as its group. Between steps the test reads row ids straight from the table. The tenant's
 * rows are deleted both before and after each test, so the counts start from zero and nothing is
 * left for other tests. Every call must return HTTP 200; a refusal shows only as code 0 and a
 * message in the body.
 */
package com.calnelor.seller.config.jobs;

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
 * The company (black/white list) info job of the running config service through its service routes
 * and MariaDB: create for the caller's tenant, list, update, delete; and the rules it rests on.
 * Rows of tenant 77_301.
 */
@SpringBootTest(classes = SellerConfigApplication.class)
@AutoConfigureMockMvc
class CompanyInfoJobsTest {
    private static final long TENANT = 77_301L;
    private static final String MS = "/ms/api/v1/config";

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;

    @BeforeEach
    @AfterEach
    void clean() {
        jdbc.update("delete from company_info where tenant_id = ?", TENANT);
    }

    /**
     * A null groupId leaves the header without a group, and the query routes then take the group
     * from the body, as the list call with groupId in its body shows; a group of 0 counts as no
     * tenant.
     */
    private ResultActions post(String route, String body, Long groupId) throws Exception {
        UserInfo user = new UserInfo();
        user.setUserId(1L);
        user.setGroupId(groupId);
        return mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(MS + route)
                .header(UserInfoHeader.NAME, UserInfoHeader.encode(user))
                .contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk());
    }

    @Test
    void createdTaxNumbersAreListedUpdatedAndDeleted() throws Exception {
        // The leading and trailing spaces around T1 are trimmed and the empty entry is dropped, so
        // this stores T1 and T2.
        post("/companyInfo/create", "{\"taxNoList\":[\" T1 \",\"T2\",\"\"],\"type\":1}", TENANT)
                .andExpect(jsonPath("$.code").value(1));
        // a tax number the tenant already holds with that type is not added again
        post("/companyInfo/create", "{\"taxNoList\":[\"T1\",\"T3\"],\"type\":1}", TENANT).andExpect(jsonPath("$.code").value(1));
        // Three rows, T1, T2 and T3: the repeated T1 from the second create was skipped.
        post("/query/companyInfo/list", "{\"groupId\":" + TENANT + ",\"type\":1}", null)
                .andExpect(jsonPath("$.result.length()").value(3));

        // Found by 'T1' without spaces, which shows the stored tax number was trimmed.
        Long id = jdbc.queryForObject("select id from company_info where tenant_id = ? and tax_no = 'T1'", Long.class, TENANT);
        // Renames the row T1 to T9 through the taxNumber field.
        post("/companyInfo/update", "{\"id\":" + id + ",\"taxNumber\":\"T9\"}", TENANT).andExpect(jsonPath("$.code").value(1));
        // Both tax numbers asked for are found, including the renamed one.
        post("/query/companyInfo", "{\"groupId\":" + TENANT + ",\"taxNoList\":[\"T9\",\"T2\"],\"type\":1}", null)
                .andExpect(jsonPath("$.list.length()").value(2));

        // Deleting the renamed row leaves T2 and T3, and the listing below confirms T9 is gone.
        post("/companyInfo/delete", "{\"idList\":[" + id + "]}", TENANT).andExpect(jsonPath("$.code").value(1));
        post("/query/companyInfo/list", "{\"type\":1}", TENANT)
                .andExpect(jsonPath("$.result.length()").value(2))
                .andExpect(jsonPath("$.result[?(@.taxNo == 'T9')]").isEmpty());
    }

    @Test
    void createAndListRefuseWhatTheyCannotPlace() throws Exception {
        // Type 3 is refused with a message; this test only uses type 1 successfully.
        post("/companyInfo/create", "{\"taxNoList\":[\"T1\"],\"type\":3}", TENANT)
                .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.message").value("新增失败，新增类型未知"));
        post("/companyInfo/create", "{\"taxNoList\":[],\"type\":1}", TENANT)
                .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.message").value("新增失败,税号列表为空"));
        // Header group 0 and no group in the body, so the list has no tenant to read.
        post("/query/companyInfo/list", "{\"type\":1}", 0L)
                .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.message").value("查询失败，没有租户信息"));
        // An update carrying only an id is refused for missing parameters.
        post("/companyInfo/update", "{\"id\":1}", TENANT)
                .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.message").value("修改参数不能为空"));
    }
}
