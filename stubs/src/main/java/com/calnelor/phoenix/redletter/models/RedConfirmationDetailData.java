/*
 * Stand-in for RedConfirmationDetailData of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.models;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class RedConfirmationDetailData {
    private String quantity;
    private String unitPrice;
    private Long parentId;
    private String itemName;
    private String itemCode;
    private String specifications;
    private String unit;
    private String goodsTaxNo;
    private BigDecimal taxRate;
    private BigDecimal amountWithoutTax;
    private BigDecimal taxAmount;
    private BigDecimal amountWithTax;
    private BigDecimal deduction;
    private Long id;
    private Integer rowNum;
    private Long createTime;
    private String unitPriceWithTax;
    private Long updateTime;
    private Long createUser;
    private Long updateUser;
}
