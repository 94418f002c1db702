/*
 * Stand-in for BillMainExt of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class BillMainExt {
    private Integer status;
    private String salesbillNo;
    private Integer usingStatus;
    private Long sellerGroupId;
    private Long sellerId;
    private Long purchaserGroupId;
    private Long purchaserId;
    private String salesbillType;
    private String businessBillType;
    private String uploadConfirmFlag;
    private String sellerTaxNo;
    private Integer makeoutStatus;
    private String amountWithTax;
    private String amountWithoutTax;
    private String taxAmount;
    private Integer priceMethod;
    private String discountWithoutTax;
    private BigDecimal alreadyMakeAmountWithoutTax;
    private BigDecimal abandonFreezeAmountWithoutTax;
    private String discountWithTax;
    private BigDecimal alreadyMakeAmountWithTax;
    private BigDecimal abandonFreezeAmountWithTax;
}
