/*
 * Stand-in for OrdAutoSalesbillItemWithOriginVO of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

@Data
public class OrdAutoSalesbillItemWithOriginVO {
    private List<OrdSalesbillItemVO> originalItemVoList;
    private Long salesbillId;
    private Long salesbillItemId;
    private BigDecimal amountWithoutTax;
    private BigDecimal innerDiscountWithoutTax;
    private BigDecimal taxAmount;
    private BigDecimal innerDiscountTax;
    private BigDecimal amountWithTax;
    private BigDecimal innerDiscountWithTax;
    private BigDecimal outterDiscountWithTax;
    private BigDecimal outterDiscountWithoutTax;
    private BigDecimal outterDiscountTax;
    private BigDecimal outterPrepayAmountWithTax;
    private BigDecimal outterPrepayAmountWithoutTax;
    private BigDecimal outterPrepayAmountTax;
    private BigDecimal innerPrepayAmountWithTax;
    private BigDecimal innerPrepayAmountWithoutTax;
    private BigDecimal innerPrepayAmountTax;
    private BigDecimal deductions;
}
