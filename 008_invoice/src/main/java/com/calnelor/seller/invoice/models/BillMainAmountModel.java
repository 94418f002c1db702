/*
 * Holds the amount figures of a bill's main data: the price method, amounts with and without tax,
 * inner and outer discount and prepay amounts, their totals, the allowed-issue sums for positive
 * and negative items, and a matched flag. Lombok generates the accessors, equals, hashCode,
 * toString and both constructors. The all-arguments constructor takes the fields in declaration
 * order, so adding or reordering fields changes its parameter list.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

/**
 * 主数据金额
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BillMainAmountModel {

    /** 单价方式*/
    String priceMethod;
    /** 主数据不含税金额*/
    BigDecimal mainAmountWithoutTax;
    /** 主数据含税金额*/
    BigDecimal mainAmountWithTax;
    /** 主数据税额*/
    BigDecimal maintaxAmount;

    /*扣除*/
    /** 主数据内部含税扣除金额*/
    BigDecimal mainInnerDiscountTaxAmountWithTax;
    /** 主数据内部不含税扣除金额*/
    BigDecimal mainInnerDiscountTaxAmountWithOutTax;
    /** 主数据外部含税扣除金额*/
    BigDecimal mainOutterDiscountTaxAmountWithTax;
    /** 主数据外部不含税扣除金额*/
    BigDecimal mainOutterDiscountTaxAmountWithOutTax;
    /*预付*/
    /** 主数据内部含税预付金额*/
    BigDecimal mainInnerPrepayTaxAmountWithTax;
    /** 主数据内部不含税预付金额*/
    BigDecimal mainInnerPrepayTaxAmountWithOutTax;
    /** 主数据外部含税预付金额*/
    BigDecimal mainOutterPrepayTaxAmountWithTax;
    /** 主数据外部不含税预付金额*/
    BigDecimal mainOutterPrepayTaxAmountWithOutTax;

    /**扣除.总数*/
    private BigDecimal mainDiscountWithTaxTotal;
    /**
     * No code here derives these totals from the inner and outer discount fields, so whoever fills
     * the model must keep them consistent.
     */
    private BigDecimal mainDiscountWithoutTaxTotal;
    private BigDecimal mainDiscountTaxAmountTotal;

    /** 正数明细可开含税金额总数*/
    @ApiModelProperty(value = "正数明细累计可开含税金额")
    private BigDecimal positiveItemTotalAllowIssueAmountWithTax;
    /** 正数明细可开不含税金额总数*/
    @ApiModelProperty(value = "正数明细累计可开不含税金额")
    private BigDecimal positiveItemTotalAllowIssueAmountWithoutTax;
    /** 负数明细可开含税金额总数*/
    @ApiModelProperty(value = "负数明细累计可开含税金额")
    private BigDecimal negativeItemTotalAllowIssueAmountWithTax;
    /** 负数明细可开不含税金额总数*/
    @ApiModelProperty(value = "负数明细累计可开不含税金额")
    private BigDecimal negativeItemTotalAllowIssueAmountWithoutTax;

    /**
     * A Boolean wrapper, so the flag stays null until set, which is distinct from false.
     */
    @ApiModelProperty(value = "业务单是否有匹配关系")
    private Boolean hasMatched;


}
