/*
 * Holds one detail line's amounts, keyed by pre-invoice, sales bill and sales bill item IDs, as
 * with-tax, without-tax and tax triples for the line, outter and inner discounts and prepays, and
 * the actual deduction; it computes nothing.
 */
package com.calnelor.seller.invoice.client.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field, so new fields join
 * equality.
 */
@Data
public class DetailInfo {

    private Long        preInvoiceId;

    private Long        salesBillId;

    private Long        salesBillItemId;

    private BigDecimal  amountWithoutTax;

    private BigDecimal  taxAmount;

    private BigDecimal  amountWithTax;

    private BigDecimal  outterDiscountWithTax;

    private BigDecimal  outterDiscountWithoutTax;

    private BigDecimal  outterDiscountTax;

    private BigDecimal  innerDiscountWithTax;

    private BigDecimal  innerDiscountWithoutTax;

    private BigDecimal  innerDiscountTax;

    private BigDecimal  outterPrepayAmountWithTax;

    private BigDecimal  outterPrepayAmountWithoutTax;

    private BigDecimal  outterPrepayAmountTax;

    private BigDecimal  innerPrepayAmountWithTax;

    private BigDecimal  innerPrepayAmountWithoutTax;

    private BigDecimal  innerPrepayAmountTax;

    /**
     * 实际抵扣金额（无税）
     */
    private BigDecimal  discountWithoutTax;

    /**
     * 实际抵扣金额（含税）
     */
    private BigDecimal  discountWithTax;

    /**
     * 税额
     */
    private BigDecimal  discountTax;

    /**
     * 税率
     */
    private BigDecimal  discountRate;
}
