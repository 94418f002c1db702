/*
 * Holds a sales bill's header invoicing data: its number and id, total with tax, amount already
 * invoiced, abandon-freeze amount, and external and internal discount and prepay amounts. It is a
 * plain bean: every field starts null, nothing is validated, and no amount is derived from another
 * or from the item lines.
 */
package com.calnelor.seller.invoice.models;

import java.math.BigDecimal;

//销售单主开票信息
public class SalesBillMain{

    private String salesbillNo; //销售单no

    /**
     * A boxed Long, so an unset id stays null rather than 0.
     */
    private Long salesbillId; //销售单主表ID

    private BigDecimal amountWithTax;//销售总金额

    private BigDecimal alreadyAmountWithTax;//已开票金额

    private BigDecimal abandonFreezeAmountWithTax;//弃票解冻金额

    private BigDecimal outterDiscountWithTax;//外部折扣金额

    private BigDecimal outterPrepayAmountWithTax;//外部预付金额

    private BigDecimal innerPrepayAmountWithTax;//内部预付金额

    private BigDecimal innerDiscountWithTax;//内部折扣金额

    public String getSalesbillNo() {
        return salesbillNo;
    }

    public void setSalesbillNo(String salesbillNo) {
        this.salesbillNo = salesbillNo;
    }

    public Long getSalesbillId() {
        return salesbillId;
    }

    public void setSalesbillId(Long salesbillId) {
        this.salesbillId = salesbillId;
    }

    /**
     * The header total is stored as given; nothing here checks that it equals the sum of the item
     * lines' amountWithTax.
     */
    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }

    public void setAmountWithTax(BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    /**
     * Spelled alreadyAmountWithTax here, while the matching SalesBillItem property is
     * alreayAmountWithTax.
     */
    public BigDecimal getAlreadyAmountWithTax() {
        return alreadyAmountWithTax;
    }

    public void setAlreadyAmountWithTax(BigDecimal alreadyAmountWithTax) {
        this.alreadyAmountWithTax = alreadyAmountWithTax;
    }

    public BigDecimal getAbandonFreezeAmountWithTax() {
        return abandonFreezeAmountWithTax;
    }

    public void setAbandonFreezeAmountWithTax(BigDecimal abandonFreezeAmountWithTax) {
        this.abandonFreezeAmountWithTax = abandonFreezeAmountWithTax;
    }

    public BigDecimal getOutterDiscountWithTax() {
        return outterDiscountWithTax;
    }

    public void setOutterDiscountWithTax(BigDecimal outterDiscountWithTax) {
        this.outterDiscountWithTax = outterDiscountWithTax;
    }

    public BigDecimal getOutterPrepayAmountWithTax() {
        return outterPrepayAmountWithTax;
    }

    public void setOutterPrepayAmountWithTax(BigDecimal outterPrepayAmountWithTax) {
        this.outterPrepayAmountWithTax = outterPrepayAmountWithTax;
    }

    public BigDecimal getInnerPrepayAmountWithTax() {
        return innerPrepayAmountWithTax;
    }

    public void setInnerPrepayAmountWithTax(BigDecimal innerPrepayAmountWithTax) {
        this.innerPrepayAmountWithTax = innerPrepayAmountWithTax;
    }

    /**
     * BigDecimal keeps the scale it was given, so 10.0 and 10.00 set here are unequal under
     * equals; compare amounts with compareTo instead.
     */
    public BigDecimal getInnerDiscountWithTax() {
        return innerDiscountWithTax;
    }

    public void setInnerDiscountWithTax(BigDecimal innerDiscountWithTax) {
        this.innerDiscountWithTax = innerDiscountWithTax;
    }
}
