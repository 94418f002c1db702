/*
 * Stand-in for AutoBillRelationship of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class AutoBillRelationship {
    private Long autoSalesBillItemId;
    private Long originSalesBillId;
    private Long originSalesBillItemId;
    private String salesBillNo;
    private BigDecimal sourceAmountWithoutTax;
    private BigDecimal innerDiscountWithoutTax;
    private BigDecimal sourceTaxAmount;
    private BigDecimal innerDiscountTax;
    private BigDecimal sourceAmountWithTax;
    private BigDecimal innerDiscountWithTax;
    private BigDecimal outterDiscountWithTax;
    private BigDecimal outterDiscountWithoutTax;
    private BigDecimal outterDiscountTax;
    private BigDecimal outterPrepayAmountWithTax;
    private BigDecimal outterPrepayAmountWithoutTax;
    private BigDecimal outterPrepayAmountTax;
    private BigDecimal innerPrepayAmountWithTax;
    private BigDecimal innerPrepayAmountWithoutTax;
    private BigDecimal innerPrepayAmountTax;
    private BigDecimal deductions;
}
