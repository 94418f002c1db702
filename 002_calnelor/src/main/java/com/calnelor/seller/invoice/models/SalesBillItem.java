/*
 * Holds one sales bill line's invoicing amounts together with the invoice items issued against it.
 * The amounts are separate BigDecimal values with no computed relation here. Every field starts
 * null, and the setters accept any value, including null or negative amounts.
 */
package com.calnelor.seller.invoice.models;

import java.math.BigDecimal;
import java.util.List;

//销售单明细开票信息
public class SalesBillItem{
    private Long salesbillItemId; //销售单详情ID

    private String orderDetailNo;//销售单详情对应购方订单详细行号

    private String salesbillItemNo; //销售单详情no

    /**
     * This is the gross line amount including tax; the invoiced, freeze, discount and prepay
     * amounts below are only stored beside it, not subtracted from it here.
     */
    private BigDecimal amountWithTax;//该行总金额

    private BigDecimal alreayAmountWithTax;//已开票金额

    private BigDecimal abandonFreezeAmountWithTax;//弃票解冻金额

    private BigDecimal outterDiscountWithTax;//外部折扣金额

    private BigDecimal outterPrepayAmountWithTax;//外部预付金额

    private BigDecimal innerPrepayAmountWithTax;//内部预付金额

    private BigDecimal innerDiscountWithTax;//内部折扣金额

    /**
     * Starts null rather than empty, so callers must set it or check for null before iterating.
     */
    private List<InvoiceItemSimpleInfo> invoiceItemList;//对应的发票明细集合

    public Long getSalesbillItemId() {
        return salesbillItemId;
    }

    public void setSalesbillItemId(Long salesbillItemId) {
        this.salesbillItemId = salesbillItemId;
    }

    public String getOrderDetailNo() {
        return orderDetailNo;
    }

    public void setOrderDetailNo(String orderDetailNo) {
        this.orderDetailNo = orderDetailNo;
    }

    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }

    public void setAmountWithTax(BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    /**
     * The property is alreayAmountWithTax here but alreadyAmountWithTax in SalesBillMain, so
     * anything matching the two classes by property name sees different names for the invoiced
     * amount.
     */
    public BigDecimal getAlreayAmountWithTax() {
        return alreayAmountWithTax;
    }

    public void setAlreayAmountWithTax(BigDecimal alreayAmountWithTax) {
        this.alreayAmountWithTax = alreayAmountWithTax;
    }

    public String getSalesbillItemNo() {
        return salesbillItemNo;
    }

    public void setSalesbillItemNo(String salesbillItemNo) {
        this.salesbillItemNo = salesbillItemNo;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this object and by
     * anyone else holding the same list.
     */
    public List<InvoiceItemSimpleInfo> getInvoiceItemList() {
        return invoiceItemList;
    }

    public void setInvoiceItemList(List<InvoiceItemSimpleInfo> invoiceItemList) {
        this.invoiceItemList = invoiceItemList;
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
     * Like every amount getter here, this returns null when the value was never set, so arithmetic
     * on it needs a null check first.
     */
    public BigDecimal getInnerDiscountWithTax() {
        return innerDiscountWithTax;
    }

    public void setInnerDiscountWithTax(BigDecimal innerDiscountWithTax) {
        this.innerDiscountWithTax = innerDiscountWithTax;
    }
}
