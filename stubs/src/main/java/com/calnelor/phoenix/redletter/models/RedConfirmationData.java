/*
 * Stand-in for RedConfirmationData of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.models;

import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

@Data
public class RedConfirmationData {
    private Long sellerGroupId;
    private Long buyerGroupId;
    private String originalInvoiceType;
    private Integer identity;
    private String originalInvoiceNo;
    private String redLetterNumber;
    private String applyStatus;
    private List<RedConfirmationDetailData> details;
    private Integer processStatus;
    private String sellerTaxNo;
    private Integer priceMethod;
    private Integer issueStatus;
    private String customerSerialNo;
    private Integer redLetterOrigin;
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
    private Long createUser;
    private String taxRate;
    private Long sellerId;
    private Integer specialInvoiceFlag;
    private Long createTime;
    private Integer saleListFileFlag;
    private Long updateUser;
    private Long updateTime;
    private Long buyerId;
    private Long applyDate;
    private Integer redLetterFrom;
    private BigDecimal originalTaxAmount;
    private BigDecimal originalAmountWithoutTax;
    private BigDecimal originalAmountWithTax;
}
