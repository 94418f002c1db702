package com.calnelor.seller.config.listeners;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.seller.config.SellerConfigApplication;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A config import as the uploader hands it on: the rows of a file as JSON on the import queue, the
 * batch and user in the headers. The started config service consumes it through RabbitMQ, checks
 * each row and records its outcome per batch in cfg_config_interface (MariaDB).
 */
@SpringBootTest(classes = SellerConfigApplication.class)
class ConfigImportListenersTest {
    private static final long BATCH = 990_000_000L + System.nanoTime() % 9_000_000L;

    @Autowired
    RabbitTemplate rabbit;
    @Autowired
    JdbcTemplate jdbc;

    @AfterEach
    void clean() {
        jdbc.update("delete from cfg_config_interface where batch_no = ?", BATCH);
        jdbc.update("delete from cfg_config_item where config_id in (select config_id from cfg_config where seller_group_id = 77304)");
        jdbc.update("delete from cfg_config where seller_group_id = 77304");
        jdbc.update("delete from cfg_business_obj where group_id = 77304");
    }

    private List<Map<String, Object>> outcomes(int rows) throws InterruptedException {
        String sql = "select seller_tax_no, process_flag, process_remark, config_type from cfg_config_interface where batch_no = ? order by seller_tax_no";
        for (int i = 0; i < 200 && jdbc.queryForList(sql, BATCH).size() < rows; i++) {
            Thread.sleep(100);
        }
        return jdbc.queryForList(sql, BATCH);
    }

    private MessageProperties batchOf(String groupId) {
        MessageProperties properties = new MessageProperties();
        properties.setHeader("importBatchNo", String.valueOf(BATCH));
        properties.setHeader("userId", "7");
        properties.setHeader("userName", "importer");
        properties.setHeader("groupId", groupId);
        return properties;
    }

    @Test
    void issueValidateImportRecordsEachRowsOutcomeForItsBatch() throws Exception {
        MessageProperties properties = batchOf("77303");
        String rows = "[{\"salesbillType\":\"T\",\"sellerTaxNo\":\"S1\",\"limitAmount\":100},"
                + "{\"salesbillType\":\"T\",\"sellerTaxNo\":\"S2\",\"sellerName\":\"Seller 2\"}]";
        rabbit.send(Queues.ISSUE_VALIDATE_CONFIG_IMPORT, new Message(rows.getBytes(StandardCharsets.UTF_8), properties));

        List<Map<String, Object>> outcomes = outcomes(2);
        assertThat(outcomes).hasSize(2).allSatisfy(row -> {
            assertThat(row.get("process_flag")).isEqualTo("F");
            assertThat(row.get("config_type")).isEqualTo(14);
        });
        // a seller tax number needs its company name
        assertThat((String) outcomes.get(0).get("process_remark")).contains("销方税号不为空,销方公司名称必须也不为空");
        // a row without its warning amount can't be built
        assertThat(outcomes.get(1).get("seller_tax_no")).isEqualTo("S2");
        assertThat((String) outcomes.get(1).get("process_remark")).isNotBlank();
    }

    /** The person rows are checked against the shipped person template and saved as one rule each. */
    @Test
    void personImportSavesARuleForEachRow() throws Exception {
        for (String billType : List.of("P1", "P2")) {
            jdbc.update("insert into cfg_business_obj (group_id, obj_code, obj_name, obj_type, obj_status) values (77304, 'bill', ?, ?, 1)", billType, billType);
        }
        String rows = "[{\"sellerOrgType\":\"tenant\",\"salesbillType\":\"P1\",\"configName\":\"p1\",\"invoicerName\":\"Zhang\",\"cashierName\":\"\",\"checkerName\":\"\"},"
                + "{\"sellerOrgType\":\"tenant\",\"salesbillType\":\"P2\",\"configName\":\"p2\",\"invoicerName\":\"Li\",\"cashierName\":\"Zhao\",\"checkerName\":\"Wang\"}]";
        rabbit.send(Queues.PERSON_CONFIG_IMPORT, new Message(rows.getBytes(StandardCharsets.UTF_8), batchOf("77304")));

        assertThat(outcomes(2)).hasSize(2).allSatisfy(row -> assertThat(row.get("process_flag")).isEqualTo("S"));
        assertThat(jdbc.queryForList("select salesbill_type from cfg_config where seller_group_id = 77304 and config_type = 8 order by salesbill_type",
                String.class)).containsExactly("P1", "P2");
    }
}
