/*
 * Stand-in for InvoiceBillItem of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class InvoiceBillItem {
    private Long ruleId;
    private BigDecimal innerDiscountWithTax;
    private BigDecimal outterDiscountWithTax;
    private BigDecimal innerPrepayAmountWithTax;
    private BigDecimal outterPrepayAmountWithTax;
    private BigDecimal amountWithTax;
}
