/*
 * Holds the make-out status and totals of one target preview bill, keyed by sales bill number,
 * with the original bill numbers its items came from.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * Amounts are BigDecimal so decimal values stay exact.
 */
@Data
public class TargetBillRelation {
    /**
     * 销售单号
     */
    private String salesbillNo;

    /**
     * 开票状态
     */
    private Integer makeOutStatus;

    /**
     * 含税总金额
     */
    private BigDecimal amountWithTax;

    /**
     * 不含税总金额
     */
    private BigDecimal amountWithoutTax;

    /**
     * 税额
     */
    private BigDecimal taxAmount;
    /**
     * 该目标预览单的明细对应的原始发票号码列表
     */
    private List<String> originalBills;
}
