/*
 * Gathers seller-side settings into one Spring bean, each field injected by @Value with the
 * default after the colon where one is given, and Lombok @Data supplies the accessors.
 * Comma-separated values become lists through a SpEL split, and useMultiScaleOrg tests a tenant
 * against one of those lists. Keys with no default must be present at startup, or the bean cannot
 * be created.
 */
package com.calnelor.seller.config.config;

import java.util.List;
import java.util.Objects;

import lombok.Data;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Data
public class SellerConfigProperties {


    @Value(value = "${ap.bill.allow.query.salesBillType:1203939049971830784@123}")
    private String allowQuerySalesBillType;

    @Value(value = "${config.import.split.replace:账@帐}")
    protected String splitReplace;

    /**
     * The SpEL split cuts on commas only, so "dev,fat,sit" gives three entries, and spaces around
     * a comma stay part of an entry.
     */
    @Value(value = "#{'${seller.config.query-purchaser-tax-period.env:dev,fat,sit}'.split(',')}")
    private List<String> queryPurchaserTaxPeriodEnv;

    @Value(value = "#{'${seller.config.qd-qualification-tenant.env:dev,fat,sit}'.split(',')}")
    private List<String> qdQualificationTenantEnv;

    @Value(value = "${manual.invoiceTitle.source}")
    private String manualInvoiceTitleSource;

    /**
     * Spring converts each split piece to Integer, so a non-numeric entry makes injection fail at
     * startup.
     */
    @Value(value = "#{'${seller.config.query-rule-switch.config-type-list}'.split(',')}")
    private List<Integer> queryRuleSwitchConfigTypeList;
    @Value(value = "${seller.config.smart-match.temp.switch}")
    private Boolean smartMatchConfigTempSwitch;

    /**
     * No default is given, so this key must exist, and every entry must parse as a Long.
     */
    @Value("#{'${seller.use-multi-scale-org-tenants}'.split(',')}")
    private List<Long> sellerUseMultiScaleOrgTenants;

    /**
     * A null tenant returns false before the list is read; otherwise the result is list
     * membership, e.g. with "5,7" tenant 7 gives true and 6 gives false.
     */
    public boolean useMultiScaleOrg(Long tenantId) {
        return Objects.nonNull(tenantId) && sellerUseMultiScaleOrgTenants.contains(tenantId);
    }


    @Value("${xxl.job.admin.addresses:http\\://localhost:8080/xxl-job-admin}")
    private String adminAddresses;
    @Value("${xxl.job.admin.userName:admin}")
    private String xxlUserName;
    @Value("${xxl.job.admin.password:PLACEHOLDER_PASSWORD}")
    private String xxlPassword;

    /**
     * 老数据销项列表最大数量
     */
    @Value("${default.sales.list.max.row:0}")
    private int DEFAULT_SALES_LOW_LIST_MAX_ROW;

    /**
     * 电子有效账单销项列表最大数量
     */
    @Value("${elec.sales.list.max.row:2000}")
    private int ELEC_SALES_UP_LIST_MAX_ROW;

    /**
     * 纸质有效账单销项列表最大数量
     */
    @Value("${hx.bw.sales.list.max.row:2000}")
    private int HX_BW_SALES_UP_LIST_MAX_ROW;

    @Value("${seller.checkLimitRequired:false}")
    private boolean checkLimitRequired;

    /**
     * 简单模式起作用的租户ID
     */
    @Value("#{'${config.simple.match.tenant-id:0}'.split(',')}")
    private List<Long> matchTenantIds;

    @Value("${default.warn.max.size.row:100}")
    private int maxSizeRow;

    /**
     * 销项发票，根据税号入口，动态加租户id
     */
    @Value("${tenant.split.limit.by.taxNumber:true}")
    private boolean tenantSplitLimitSk;

    /**
     * 那些租户非分页查询，注意了
     */
    @Value("#{'${config.xxjob.batch.tenantId:0}'.split(',')}")
    private List<Long> xxJOBTenantIds;

    public boolean getCheckLimitRequired() {
        return checkLimitRequired;
    }

    public boolean getTenantSplitLimitSk() {
        return tenantSplitLimitSk;
    }
}
