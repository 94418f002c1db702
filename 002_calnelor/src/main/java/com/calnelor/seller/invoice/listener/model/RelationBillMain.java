/*
 * Carries one bill's matching record: its identifiers and source, the seller and buyer names, tax
 * numbers and tenant IDs, its amounts with and without tax plus the tax amount, and the progress
 * of matching as matched and still matchable quantity and amounts, a match time and a match
 * status. Amounts are BigDecimal so currency values stay exact in decimal.
 */
package com.calnelor.seller.invoice.listener.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Lombok generates accessors for every field plus equals, hashCode and toString; no field is
 * final, so the generated constructor takes no arguments and every field starts as null.
 */
@Data
public class RelationBillMain {
    /**
     * 主键
     */
    private Long id;

    /**
     * 账单ID
     */
    private Long billId;

    /**
     * 账单编号
     */
    private String billNo;

    /**
     * 来源
     */
    private String source;

    /**
     * 账单类型
     */
    private String billType;

    /**
     * 业务类型
     */
    private String businessType;

    /**
     * 销方业务单号
     */
    private String sellerNo;

    /**
     * 购方业务单号
     */
    private String buyerNo;

    /**
     * 卖方税号
     */
    private String sellerTaxNo;

    /**
     * 买方税号
     */
    private String buyerTaxNo;

    /**
     * 卖方名称
     */
    private String sellerName;

    /**
     * 买方名称
     */
    private String buyerName;

    /**
     * 卖方租户ID
     */
    private Long sellerTenantId;

    /**
     * 买方租户ID
     */
    private Long buyerTenantId;

    /**
     * 含税金额
     */
    private BigDecimal amountWithTax;

    /**
     * 未税金额
     */
    private BigDecimal amountWithoutTax;

    /**
     * 税额
     */
    private BigDecimal taxAmount;

    /**
     * 已匹配数量
     */
    private BigDecimal matchQuantity;

    /**
     * 可匹配数量
     */
    private BigDecimal matchQuantityLeft;

    /**
     * 已匹配含税金额
     */
    private BigDecimal matchAmountWithTax;

    /**
     * 已匹配未税金额
     */
    private BigDecimal matchAmountWithoutTax;

    /**
     * 可匹配含税金额
     */
    private BigDecimal matchAmountLeftWithTax;

    /**
     * 可匹配未税金额
     */
    private BigDecimal matchAmountLeftWithoutTax;

    /**
     * 匹配时间
     */
    private Long matchTime;

    /**
     * 匹配状态
     */
    private Integer matchStatus;
}
