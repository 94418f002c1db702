/*
 * Stand-in for UploadBillMain of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class UploadBillMain {
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private BigDecimal taxAmount;
    private BigDecimal innerPrepayAmountWithoutTax;
    private BigDecimal innerPrepayAmountWithTax;
    private BigDecimal innerDiscountWithoutTax;
    private BigDecimal innerDiscountWithTax;
    private BigDecimal outterDiscountWithoutTax;
    private BigDecimal outterDiscountWithTax;
    private BigDecimal outterPrepayAmountWithoutTax;
    private BigDecimal outterPrepayAmountWithTax;
    private String invoiceType;
    private String redNotification;
    private String salesbillNo;
    private Long priceMethod;
    private String remark;

    private String originInvoiceNo;

    private String originInvoiceCode;

    private String originPaperDrawDate;

    private String originInvoiceType;

    private String redReason;

    private String sysOrgCode;

    private String ext1;

    private String ext2;

    private String ext3;

    private String salesbillType;
}
