/*
 * Stand-in for InvoiceBillMainExt of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class InvoiceBillMainExt extends InvoiceBillMain {
    private BigDecimal positiveDetailsAllowIssueWithTaxAmount;
    private BigDecimal positiveDetailsAllowIssueWithoutTaxAmount;
    private BigDecimal negativeDetailsAllowIssueWithTaxAmount;
    private BigDecimal negativeDetailsAllowIssueWithoutTaxAmount;
    private boolean matched;
    private Long salesbillId;
    private BigDecimal amountWithoutTax;
    private BigDecimal alreadyMakeAmountWithoutTax;
    private BigDecimal abandonFreezeAmountWithoutTax;
    private BigDecimal amountWithTax;
    private BigDecimal alreadyMakeAmountWithTax;
    private BigDecimal abandonFreezeAmountWithTax;
    private String businessBillType;
    private String salesbillNo;
    private String ext3;
    private String ext7;
    private String sellerNo;
    private String ext1;
    private String purchaserNo;
    private String purchaserName;
    private BigDecimal taxAmount;

    private BigDecimal discountWithTaxTotal;
}
