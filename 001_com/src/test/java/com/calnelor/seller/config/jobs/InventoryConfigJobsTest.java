package com.calnelor.seller.config.jobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.bizorder.settings.SettingsTestBase;
import com.calnelor.seller.config.SellerConfigApplication;
import com.calnelor.seller.config.infrastructure.job.InventoryWarnConfigJob;
import com.calnelor.standin.StandIns;
import com.netflix.config.ConcurrentCompositeConfiguration;
import com.netflix.config.ConfigurationManager;
import com.xxl.job.core.biz.model.ReturnT;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The inventory warning check of the running config service (its service route) on warning rules
 * in MariaDB: whether a device's remaining invoices trigger a rule, and that a rule mails once a
 * day. Rows of tax number INV-T1. The xxl-job admin's executor groups and a job add, asked of an admin that refuses.
 */
@SpringBootTest(classes = SellerConfigApplication.class)
@AutoConfigureMockMvc
class InventoryConfigJobsTest {
    private static final StandIns OUTSIDE = SettingsTestBase.Companion.getSTAND_INS();

    @DynamicPropertySource
    static void standIns(DynamicPropertyRegistry registry) {
        registry.add("phoenix-invoice-inventory.ribbon.listOfServers", OUTSIDE::address);
        // Ribbon reads its server lists from the JVM-wide Archaius config, which an earlier test context may have filled
        ((ConcurrentCompositeConfiguration) ConfigurationManager.getConfigInstance())
                .setOverrideProperty("phoenix-invoice-inventory.ribbon.listOfServers", OUTSIDE.address());
        registry.add("message.api.url", OUTSIDE::url);
        registry.add("message.login.url", () -> OUTSIDE.url() + "/api/client/login");
        registry.add("invoice.makeout.login.url", () -> OUTSIDE.url() + "/api/client/login");
        // no xxl-job admin answers there: its routes answer 404
        registry.add("xxl.job.admin.addresses", () -> OUTSIDE.url() + "/no-xxl-job-admin");
    }

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    InventoryWarnConfigJob job;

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
        jdbc.update("delete from cfg_config_inventory_receiver where inventory_id in (select id from cfg_config_inventory where tax_no = 'INV-T1')");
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

    /** The executor groups asked of an xxl-job admin that answers 404, and a job added there, are failed calls, not its answer. */
    @Test
    void anAdminThatRefusesAnswersFailedCalls() throws Exception {
        for (String route : new String[] {"/taskDemo/getJobGroups?appName=invoice-service", "/taskDemo/add"}) {
            mvc.perform(get(route)).andExpect(status().isOk())
                    .andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.message").value("调用api接口失败！"));
        }
    }

    /**
     * The warning job (as the xxl-job executor runs it) mails again, and logs the mail, for a rule that warned
     * yesterday while the inventory service reports its device's stock under the rule's limit; not for one above it.
     */
    @Test
    void theWarningJobMailsTheRuleWhoseDeviceStockIsUnderItsLimit() {
        jdbc.update("insert into cfg_config_inventory (deleted_flag, created_at, company_name, tax_no, company_id, device_no, device_un,"
                + " invoice_type, warn_num, group_id) values (0, now(), 'Inv Co', 'INV-T1', 1, 'D2', 'UN2', 'c', 10, 77304)");
        for (Long rule : jdbc.queryForList("select id from cfg_config_inventory where tax_no = 'INV-T1'", Long.class)) {
            jdbc.update("insert into cfg_config_inventory_receiver (inventory_id, deleted_flag, receiver_type, receiver) values (?, 0, 0, ?)", rule, rule + "@mail.example");
            jdbc.update("insert into cfg_config_inventory_log (created_at, inventory_id, action, message, created_by) values (curdate() - interval 12 hour, ?, 3, 'sent', '系统')", rule);
        }
        OUTSIDE.messages.putInventory("{\"taxCode\":\"INV-T1\",\"invoiceType\":\"c\",\"deviceInventoryList\":[{\"deviceNo\":\"D1\",\"quantity\":3},{\"deviceNo\":\"D2\",\"quantity\":30}]}");

        assertThat(job.execute("").getCode()).isEqualTo(ReturnT.SUCCESS_CODE);

        assertThat(jdbc.queryForList("select l.message from cfg_config_inventory_log l join cfg_config_inventory i on i.id = l.inventory_id"
                + " where i.tax_no = 'INV-T1' and l.created_at >= curdate()", String.class)).containsExactly("发送邮件成功" + ruleId + "@mail.example");
        assertThat(OUTSIDE.messages.sent("email")).anySatisfy(mail -> assertThat(mail).contains(ruleId + "@mail.example", "\"leftNum\":3"));
    }

    /** The warning job on a day after no rule warned has nothing to mail, and its run succeeds. */
    @Test
    void theWarningJobRunsOnADayAfterNoRuleWarned() {
        assertThat(job.execute("").getCode()).isEqualTo(ReturnT.SUCCESS_CODE);
    }
}
