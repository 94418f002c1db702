package com.calnelor.seller.config.jobs;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.seller.config.SellerConfigApplication;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The inventory warning check of the running config service (its service route) on warning rules
 * in MariaDB: whether a device's remaining invoices trigger a rule, and that a rule mails once a
 * day. Rows of tax number INV-T1.
 */
@SpringBootTest(classes = SellerConfigApplication.class)
@AutoConfigureMockMvc
class InventoryConfigJobsTest {
    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;

    private long ruleId;

    @BeforeEach
    void rule() {
        clean();
        jdbc.update("insert into cfg_config_inventory (deleted_flag, created_at, company_name, tax_no, company_id, device_no, device_un,"
                + " invoice_type, warn_num, group_id) values (0, now(), 'Inv Co', 'INV-T1', 1, 'D1', 'UN1', 'c', 10, 77304)");
        ruleId = jdbc.queryForObject("select id from cfg_config_inventory where tax_no = 'INV-T1'", Long.class);
    }

    @AfterEach
    void clean() {
        jdbc.update("delete from cfg_config_inventory_log where inventory_id in (select id from cfg_config_inventory where tax_no = 'INV-T1')");
        jdbc.update("delete from cfg_config_inventory where tax_no = 'INV-T1'");
    }

    private ResultActions check(int left) throws Exception {
        return mvc.perform(post("/ms/api/v1/config/inventory/check").contentType(MediaType.APPLICATION_JSON)
                .content("{\"list\":[{\"taxNo\":\"INV-T1\",\"deviceNo\":\"D1\",\"invoiceType\":\"c\",\"warnNum\":" + left + ",\"deviceUn\":\"UN1\"}]}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.code").value(1));
    }

    @Test
    void enoughInvoicesLeftTriggerNoRule() throws Exception {
        check(10).andExpect(jsonPath("$.result[0].taskFlag").value("没有触发规则"))
                .andExpect(jsonPath("$.result[0].data.deviceUn").value("UN1"));
    }

    @Test
    void aRuleThatMailedTodayIsNotMailedAgain() throws Exception {
        // triggered, but nobody is set to receive the warning
        check(3).andExpect(jsonPath("$.result[0].taskFlag").value("fail"));

        jdbc.update("insert into cfg_config_inventory_log (created_at, inventory_id, action, message, created_by) values (now(), ?, 3, 'sent', '系统')", ruleId);
        check(3).andExpect(jsonPath("$.result[0].taskFlag").value("所有触发规则今天均已经发送过邮件"));
    }
}
