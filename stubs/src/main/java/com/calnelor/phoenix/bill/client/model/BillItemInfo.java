/*
 * Stand-in for BillItemInfo of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class BillItemInfo {
    private Long salesbillItemId;
    private Long salesbillId;
    private String salesbillNo;
    private String salesbillItemNo;
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private BigDecimal taxAmount;
    private BigDecimal taxRate;
}
