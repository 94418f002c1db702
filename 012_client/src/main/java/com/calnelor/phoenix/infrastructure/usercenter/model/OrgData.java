/*
 * Models one user center organisation as a Lombok bean that Jackson can build and Java can
 * serialize. It links into the org tree through parentId, and carries the company it resolves to,
 * that company's tenants, and the invoice quotas. Every Long id is written as a JSON string, so
 * JavaScript clients keep the full value.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An organisation of the user center: its place in the tree, the company and tax number it
 * stands for, and that company's tenants and invoice quotas.
 */
@Data
@NoArgsConstructor
@ApiModel(value = "组织信息")
public class OrgData implements Serializable {

    /**
     * Written as a string, the org id cannot lose digits in a double-based JSON reader.
     */
    @ApiModelProperty(value = "组织id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long orgId;

    @ApiModelProperty(value = "组织类型")
    private Integer orgType;

    /**
     * This is a free-text type alongside the numeric orgType.
     */
    @ApiModelProperty(value = "自定义类型")
    private String orgBizType;

    @ApiModelProperty(value = "组织代码")
    private String orgCode;

    @ApiModelProperty(value = "组织名称")
    private String orgName;

    /**
     * It points to the parent org. Walking parentId upwards climbs the tree that the multi-scale
     * routes report by depth.
     */
    @ApiModelProperty(value = "父级id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long parentId;

    /**
     * This is the company the org resolves to, which can differ from the org itself.
     */
    @ApiModelProperty(value = "公司id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long companyId;

    @ApiModelProperty(value = "公司名称")
    private String companyName;

    @ApiModelProperty(value = "公司代码")
    private String companyCode;

    @ApiModelProperty(value = "税号")
    private String taxNum;

    /**
     * This is the tenant the org was read under. Compare it with hostTenantId to tell owned orgs
     * from shared ones.
     */
    @ApiModelProperty(value = "租户id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long tenantId;

    @ApiModelProperty(value = "租户名称")
    private String tenantName;

    @ApiModelProperty(value = "租户代码")
    private String tenantCode;

    /**
     * As a wrapper Boolean this can be null, so a check should not unbox it directly.
     */
    @ApiModelProperty(value = "是否是本租户的")
    private Boolean thisIsHost;

    @ApiModelProperty(value = "主租户id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long hostTenantId;

    /**
     * This list uses the same CompanyTenant entries as CompanyData.tenants.
     */
    @ApiModelProperty(value = "公司所属租户")
    private List<CompanyTenant> tenants;

    /**
     * The quotas repeat those of CompanyData for the resolved company, and each may be null.
     */
    @ApiModelProperty(value = "增值税普通发票限额")
    private BigDecimal cquota;

    @ApiModelProperty(value = "增值税专用发票限额")
    private BigDecimal squota;

    @ApiModelProperty(value = "电子普通发票限额")
    private BigDecimal ceQuota;

    @ApiModelProperty(value = "电子专用发票限额")
    private BigDecimal seQuota;

    @ApiModelProperty(value = "卷票限额")
    private BigDecimal juQuota;

    /**
     * This field is named Limit rather than quota, matching CompanyData.
     */
    @ApiModelProperty(value = "机动车发票限额")
    private BigDecimal vehicleLimit;
}
