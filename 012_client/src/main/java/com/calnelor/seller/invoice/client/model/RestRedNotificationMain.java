/*
 * Carries the header row of a red-letter information record between client and service as a plain
 * data holder. Lombok's @Data generates getters, setters, equals, hashCode and toString over every
 * field, so adding or renaming a field changes the accessor names and equality. Swagger
 * annotations only document fields, and the two @Size limits take effect only when Bean Validation
 * is run on the object.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.Size;

import lombok.Data;

/**
 * 信息表Main表（表头）行实体类
 */
@Data
public class RestRedNotificationMain {
    @ApiModelProperty(value = "申请流水号")
    private String sellerNumber;
    @ApiModelProperty(value = "申请类型")
    private Integer applyType;
    @ApiModelProperty(value = "成品油申请原因")
    private String petroleumReason;
    @ApiModelProperty(value = "发票类型")
    private String invoiceType;
    @ApiModelProperty(value = "原发票类型")
    private String originInvoiceType;
    @ApiModelProperty(value = "原蓝字发票代码")
    private String invoiceCode;
    @ApiModelProperty(value = "原蓝字发票号码")
    private String invoiceNo;
    @ApiModelProperty(value = "销方名称")
    private String sellerName;
    @ApiModelProperty(value = "销方税号")
    private String sellerTaxNo;
    @ApiModelProperty(value = "购方名称")
    private String purchaserName;
    @ApiModelProperty(value = "购方名称税号")
    private String purchaserTaxNo;
    /**
     * Lombok's equals compares BigDecimal fields with BigDecimal.equals, which is scale-sensitive:
     * 100.0 and 100.00 make two otherwise identical headers unequal, so use compareTo when
     * comparing amounts.
     */
    @ApiModelProperty(value = "价税合计")
    private BigDecimal amountWithTax;
    @ApiModelProperty(value = "合计金额")
    private BigDecimal amountWithoutTax;
    @ApiModelProperty(value = "合计税额")
    private BigDecimal taxAmount;
    @ApiModelProperty(value = "业务单号")
    @Size(max = 50, message = "业务单号最大长度为50")
    private String billNo;
    @ApiModelProperty(value = "扣除额")
    private BigDecimal deduction;
    @ApiModelProperty(value = "申请人名称")
    private String proposerName;
    @ApiModelProperty(value = "申请人电话")
    private String proposerTel;
    /**
     * Held as a String, so no date format is checked or enforced here.
     */
    @ApiModelProperty(value = "开票日期")
    private String paperDrawDate;
    @ApiModelProperty(value = "销方编号")
    private String sellerNo;
    @ApiModelProperty(value = "购方编号")
    private String purchaserNo;
    @ApiModelProperty(value = "业务单类型")
    @Size(max = 50, message = "业务单类型最大长度为50")
    private String salesbillType;
    @ApiModelProperty(value = "业务类型", notes = "AP：购方 AR-销方")
    private String businessBillType;
    @ApiModelProperty(value = "预制发票Id")
    private Long invoiceId;
    /**
     * Coded flags use Integer rather than int, so an unset value stays null instead of defaulting
     * to 0, which is itself a meaningful code for this field.
     */
    @ApiModelProperty(value = "协同标识", notes = "0 不协同， 1协同")
    private Integer cooperateFlag;
    @ApiModelProperty(value = "创建人")
    private Long createUser;
    @ApiModelProperty(value = "发票颜色")
    private Integer invoiceColor;
    @ApiModelProperty(value = "红字信息来源", notes = "0 excel 1 发票 2 预制发票")
    private Integer invoiceOrigin;
    @ApiModelProperty(value = "红字信息导入批次号，兼容历史数据")
    private Long importBatchNo;
    @ApiModelProperty(value = "备注")
    private String remark;
    @ApiModelProperty(value = "申请终端")
    private String proposerTerminal;
    @ApiModelProperty(value = "税率")
    private String taxRate;
    @ApiModelProperty(value = "1 销方 2购方")
    private Integer userRole;
    @ApiModelProperty(value = "组织权限Id")
    private Long sysOrgId;
    @ApiModelProperty(value = "开票机号")
    private String machineCode;
    @ApiModelProperty(value = "销方集团id")
    private String sellerGroupId;
    @ApiModelProperty(value = "销方租户id")
    private String sellerTenantId;
    @ApiModelProperty(value = "销方组织ID")
    private String sellerId;
    @ApiModelProperty(value = "购方集团id")
    private String purchaserGroupId;
    @ApiModelProperty(value = "购方租户id")
    private String purchaserTenantId;
    @ApiModelProperty(value = "购方组织ID")
    private String purchaserId;
    @ApiModelProperty(value = "特殊发票标识")
    private Integer specialInvoiceFlag;

    /**
     * Twenty-five undocumented String slots, ext1 to ext25, with no length limit; they take part
     * in Lombok's equals, hashCode and toString like any other field.
     */
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;
    private String ext6;
    private String ext7;
    private String ext8;
    private String ext9;
    private String ext10;
    private String ext11;
    private String ext12;
    private String ext13;
    private String ext14;
    private String ext15;
    private String ext16;
    private String ext17;
    private String ext18;
    private String ext19;
    private String ext20;
    private String ext21;
    private String ext22;
    private String ext23;
    private String ext24;
    private String ext25;

    /**
     * Separate from petroleumReason near the top of the class, which holds only the refined-oil
     * application reason.
     */
    @ApiModelProperty(value = "申请原因")
    private String reason;
}
