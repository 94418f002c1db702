/*
 * Stand-in for ItemRelation of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class ItemRelation {
    private BigDecimal billAmountWithTax;
    private Long salesbillId;
    private Long salesbillItemId;
    private String salesbillItemNo;
    private String salesbillNo;
}
