/*
 * Carries one sales bill item row with its tax-inclusive amount breakdown and the invoice items
 * tied to it, serialized under filter id SALES_BILL_ITEMS_INFO_FILTER with null fields omitted.
 * Jackson finds each property through the getter and setter pairs, so a filter's list of names
 * must match the getter-derived keys.
 */
package com.calnelor.seller.invoice.models.filter;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.List;

/**
 * 销售单明细表
 */
@JsonFilter("SALES_BILL_ITEMS_INFO_FILTER")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FilterSalesBillItem {

    /**
     * A boxed Long, so an unset id stays null and its key is left out of the output.
     */
    private Long salesbillItemId;

    private String orderDetailNo;

    private String salesbillItemNo;

    private BigDecimal amountWithTax;

    /**
     * Its JSON key, taken from getAlreayAmountWithTax, is alreayAmountWithTax; FilterSalesBillMain
     * uses alreadyAmountWithTax for its matching field, so a filter naming both must list each
     * spelling.
     */
    private BigDecimal alreayAmountWithTax;

    private BigDecimal abandonFreezeAmountWithTax;

    /**
     * All amount fields are BigDecimal, so values keep their exact decimal scale, and Jackson
     * writes them as JSON numbers.
     */
    private BigDecimal outterDiscountWithTax;

    private BigDecimal outterPrepayAmountWithTax;

    private BigDecimal innerPrepayAmountWithTax;

    private BigDecimal innerDiscountWithTax;

    /**
     * Nested invoice items are serialized with whatever filter their own class declares; an empty
     * list is still written as [] because NON_NULL drops only nulls.
     */
    private List<FilterInvoiceItemSimpleInfo> invoiceItemList;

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

    public List<FilterInvoiceItemSimpleInfo> getInvoiceItemList() {
        return invoiceItemList;
    }

    public void setInvoiceItemList(List<FilterInvoiceItemSimpleInfo> invoiceItemList) {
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

    public BigDecimal getInnerDiscountWithTax() {
        return innerDiscountWithTax;
    }

    public void setInnerDiscountWithTax(BigDecimal innerDiscountWithTax) {
        this.innerDiscountWithTax = innerDiscountWithTax;
    }
}
