/*
 * Stand-in for UploadBillItems of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class UploadBillItems {
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private BigDecimal taxAmount;
    private BigDecimal quantity;
    private BigDecimal unitPrice;
    private BigDecimal unitPriceWithTax;

    private java.math.BigDecimal deductions;

    private String itemCode;

    private String itemName;

    private java.util.List<java.util.Map<String, String>> specialAdditions;
}
