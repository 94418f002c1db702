/*
 * Stand-in for RedConfirmationAddRequest of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.models;

import java.util.List;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class RedConfirmationAddRequest {
    private List<Object> details;
    private Integer identity;
    private Integer priceMethod;
    private String fromSystem;
    private Integer redLetterFrom;
    private Integer redLetterOrigin;
    private BigDecimal amountWithTax;
    private BigDecimal amountWithoutTax;
    private BigDecimal taxAmount;
    private String applyReason;
    private Long buyerGroupId;
    private Long buyerId;
    private String buyerName;
    private String buyerNo;
    private String buyerTaxNo;
    private String customerSerialNo;
    private BigDecimal originalAmountWithTax;
    private BigDecimal originalAmountWithoutTax;
    private BigDecimal originalTaxAmount;
    private String originalDateIssued;
    private String originalInvoiceNo;
    private String originalInvoiceType;
    private Long sellerGroupId;
    private Long sellerId;
    private String sellerName;
    private String sellerNo;
    private Long sellerOrgId;
    private String sellerTaxNo;
    private Integer specialInvoiceFlag;
}
