/*
 * Holds one user center company as a Lombok bean with a no-argument constructor, so Jackson and
 * Java serialization can rebuild it. Ids are written as JSON strings, and the invoice quotas are
 * exact decimals that stay null when the user center omits them.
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
 * A company of the user center with its tenants and its invoice quotas per invoice type
 * (c, s, ce, se, ju and the vehicle invoice limit).
 */
@Data
@NoArgsConstructor
@ApiModel(value = "公司信息")
public class CompanyData implements Serializable {

    /**
     * Writing the id as a string keeps values above 2^53, such as 9007199254740993, exact for
     * JavaScript readers that parse JSON numbers as doubles.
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

    @ApiModelProperty(value = "组织类型")
    private Integer orgType;

    /**
     * This is the tenant that owns the company. The tenants list may name more.
     */
    @ApiModelProperty(value = "主租户id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long hostTenantId;

    @ApiModelProperty(value = "主租户名称")
    private String hostTenantName;

    @ApiModelProperty(value = "主租户代码")
    private String hostTenantCode;

    /**
     * Each entry is a CompanyTenant with its own string-written id.
     */
    @ApiModelProperty(value = "所属租户")
    private List<CompanyTenant> tenants;

    /**
     * Lombok names the getter getCquota, so the JSON property stays cquota in lowercase, unlike
     * ceQuota.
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
     * The name ends in Limit, not quota, so JSON readers must use vehicleLimit.
     */
    @ApiModelProperty(value = "机动车发票限额")
    private BigDecimal vehicleLimit;

    @ApiModelProperty(value = "地址")
    private String locationAddr;

    @ApiModelProperty(value = "电话")
    private String companyPhone;

    @ApiModelProperty(value = "银行账号")
    private String bankNo;

    @ApiModelProperty(value = "开户行")
    private String bankName;
}
