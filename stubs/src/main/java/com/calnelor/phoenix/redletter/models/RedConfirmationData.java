/*
 * Stand-in for RedConfirmationData of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.models;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class RedConfirmationData {
    private Long sellerGroupId;
    private Long buyerGroupId;
    private String originalInvoiceType;
    private String identity;
    private String originalInvoiceNo;
    private String redLetterNumber;
    private String applyStatus;
    private String details;
    private String processStatus;
    private String sellerTaxNo;
    private String priceMethod;
    private String issueStatus;
    private String customerSerialNo;
    private String redLetterOrigin;
    private Long id;
    private String sellerName;
    private String buyerName;
    private String buyerTaxNo;
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private BigDecimal taxAmount;
    private String applyUser;
    private RedInvoiceDto redInvoice;
    private Long sellerOrgId;
    private String buyerNo;
    private String applyReason;
    private BigDecimal deduction;
    private String sellerNo;
    private String createUser;
    private BigDecimal taxRate;
    private Long sellerId;
    private String specialInvoiceFlag;
    private Date createTime;
    private String saleListFileFlag;
    private String updateUser;
    private Date updateTime;
    private Long buyerId;
    private Date applyDate;
    private String redLetterFrom;
    private BigDecimal originalTaxAmount;
    private BigDecimal originalAmountWithoutTax;
    private BigDecimal originalAmountWithTax;
}
