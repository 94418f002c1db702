/*
 * Describes how a bill is cut into invoices. It sets a per-invoice amount limit, and whether that
 * limit counts tax. It also covers price method, zero-rate handling, sales-list and row caps, line
 * order, amount split rule, remark composition, and discount and error limits. Primitive boolean
 * flags default to false when absent, while forceBackCalculateTaxAmount is a Boolean and may be
 * null.
 */
package com.calnelor.phoenix.split.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 拆票规则
 */
@Data
@ApiModel
public class SplitRule {
    private Long ruleId;
    @ApiModelProperty("发票类型")
    private String invoiceType;
    private String taxInvoiceSource;
    private String taxDeviceType;

    @ApiModelProperty("单张发票限额")
    private BigDecimal invoiceLimit;
    @ApiModelProperty("限额是否为含税金额")
    private boolean limitIsAmountWithTax;
    @ApiModelProperty("价格方式")
    private PriceMethod priceMethod;
    @ApiModelProperty("零税率处理：PROCESS 时零税率的票开为普通发票")
    private ZeroTaxOption zeroTaxOption;

    /**
     * Several options here are plain String codes rather than enums, so their values are not
     * checked by this class. The allowed codes are in the property notes.
     */
    @ApiModelProperty("销货清单选项 0-不启用 1-启用 2-强制启用")
    private String saleListOption;
    @ApiModelProperty("发票明细最大行数")
    private Integer invoiceItemMaxRow;
    @ApiModelProperty("销货清单最大行数")
    private Integer salesListMaxRow;
    @ApiModelProperty("明细顺序 见 InvoiceItemOrder")
    private String itemSort;
    @ApiModelProperty("金额拆分规则 1-数量不变 2-单价不变数量取整 3-单价不变")
    private String amountSplitRule;
    @ApiModelProperty("打印单价数量选项")
    private String unitPriceAmountOps;

    @ApiModelProperty("备注字段")
    private List<RemarkFieldMetadata> remarkFields;
    @ApiModelProperty("自定义备注长度")
    private Integer customRemarkSize;
    @ApiModelProperty("备注明细字段值是否去重")
    private boolean remarkDuplicateFlag;
    @ApiModelProperty("备注字段是否换行")
    private boolean remarkWrapsFlag;

    private boolean mergeBySplitFiled;
    private BigDecimal discountLimit;
    private BigDecimal invoiceMaxErrorAmount;
    private Boolean forceBackCalculateTaxAmount;
}
