/*
 * Stand-in for BillSourceRelationship of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class BillSourceRelationship {
    private Long sourceSalesbillId;
    private Long sourceSalesbillItemId;
    private String salesbillNo;
    private BigDecimal sourceAmountWithTax;
    private BigDecimal sourceAmountWithoutTax;
    private BigDecimal sourceTaxAmount;
    private BigDecimal innerDiscountTax;
    private BigDecimal innerDiscountWithoutTax;
    private BigDecimal innerDiscountWithTax;
    private BigDecimal innerPrepayAmountTax;
    private BigDecimal innerPrepayAmountWithoutTax;
    private BigDecimal innerPrepayAmountWithTax;
    private BigDecimal outterDiscountTax;
    private BigDecimal outterDiscountWithoutTax;
    private BigDecimal outterDiscountWithTax;
    private BigDecimal outterPrepayAmountTax;
    private BigDecimal outterPrepayAmountWithoutTax;
    private BigDecimal outterPrepayAmountWithTax;
    private BigDecimal deductions;
    private Long targetSalesbillItemId;
    private String sourceSalesbillItemNo;
}
