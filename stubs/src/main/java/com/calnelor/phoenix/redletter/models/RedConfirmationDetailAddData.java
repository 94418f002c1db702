/*
 * Stand-in for RedConfirmationDetailAddData of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.models;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class RedConfirmationDetailAddData {
    private String quantity;
    private String unitPrice;
    private BigDecimal amountWithTax;
    private BigDecimal amountWithoutTax;
    private BigDecimal taxAmount;
    private BigDecimal deduction;
    private String customerSerialNo;
    private String goodsTaxNo;
    private String itemCode;
    private String itemName;
    private String specifications;
    private String taxRate;
    private String unit;
    private String unitPriceWithTax;
}
