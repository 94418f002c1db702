package com.calnelor.seller.config.services.importservice;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.seller.config.SellerConfigApplication;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.models.IssueValidateConfig;

import java.math.BigDecimal;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The row checks an import rests on, as the started service's import service runs them on the rows
 * of a file: the standard checks every config import shares (bill type of the group, tax number
 * with company name, config name) and the warning-amount import's own (unique rule name). Group
 * 77_306, bill type "IV-T".
 */
@SpringBootTest(classes = SellerConfigApplication.class)
class ImportValidationTest {
    private static final long GROUP = 77_306L;

    @Autowired
    IssueValidateConfigImportService service;
    @Autowired
    JdbcTemplate jdbc;

    private final MsCommonUserInfo user = new MsCommonUserInfo();

    @BeforeEach
    void billType() {
        clean();
        user.setGroupId(GROUP);
        user.setUserId(7L);
        jdbc.update("insert into cfg_business_obj (obj_name, obj_type, obj_code, group_id, obj_status, create_time) values ('IV-T', 'IV-T', 'iv-t', ?, 1, now())", GROUP);
    }

    @AfterEach
    void clean() {
        jdbc.update("delete from cfg_business_obj where group_id = ?", GROUP);
        jdbc.update("delete from cfg_config where config_name = 'iv-rule-taken'");
    }

    private static IssueValidateConfig row(String salesbillType, String configName) {
        IssueValidateConfig row = new IssueValidateConfig();
        row.setSalesbillType(salesbillType);
        row.setSellerTaxNo("S1");
        row.setSellerName("Seller 1");
        row.setConfigName(configName);
        row.setLimitAmount(new BigDecimal("1E+4"));
        return row;
    }

    private String validate(IssueValidateConfig row) {
        MsConfigBean bean = service.buildConfigBean(row, user);
        return service.doValidation(user, bean, row);
    }

    @Test
    void aCompleteRowOfAKnownBillTypePasses() {
        IssueValidateConfig row = row("IV-T", "iv-rule");
        assertThat(validate(row)).isEmpty();
        // the amount goes into the rule's item in plain notation
        assertThat(service.buildConfigBean(row, user).getItemList().get(0).getConfigItemValue()).containsExactly("10000");
    }

    @Test
    void eachMissingOrUnknownPartIsNamed() {
        assertThat(validate(row("OTHER", "iv-rule"))).isEqualTo("--业务单类型在该集团不存在--");
        IssueValidateConfig row = row("IV-T", null);
        row.setSellerName(null);
        row.setPurchaserName("Buyer");
        assertThat(validate(row)).isEqualTo("--销方税号不为空,销方公司名称必须也不为空----购方税号为空,购方公司名称必须为空----配置名称不能为空--");
    }

    @Test
    void aRuleNameInUseIsRefused() {
        jdbc.update("insert into cfg_config (config_type, status, config_name) values (14, 1, 'iv-rule-taken')");
        assertThat(validate(row("IV-T", "iv-rule-taken"))).isEqualTo("--已存在同一名称的有效规则--");
    }
}
