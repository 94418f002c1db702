/*
 * Holds the limits one split group works under: a cap on amount, a cap on line count, an item mode
 * string, an item order, and a flag saying whether the amount cap includes tax. It is a plain
 * mutable bean with no checks. Until the setters run, limitLine is 0, limitIsAmountWithTax is
 * false and the object fields are null.
 */
package com.calnelor.phoenix.split.domain;

import com.calnelor.phoenix.split.constant.InvoiceItemOrder;

import java.math.BigDecimal;

public class SplitGroupLimit {

    /**
     * 限额限行的默认金额
     */
    private BigDecimal limitAmount;
    /**
     * 商品明细模式
     */
    private String invoiceItemMode;
    /**
     * 限行的默认行数
     */
    private int limitLine;
    /**
     * 明细排序方式
     */
    private InvoiceItemOrder invoiceItemOrder;

    /**
     * 限额是否为含税金额
     */
    private boolean limitIsAmountWithTax;

    public BigDecimal getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(BigDecimal limitAmount) {
        this.limitAmount = limitAmount;
    }

    public String getInvoiceItemMode() {
        return invoiceItemMode;
    }

    public void setInvoiceItemMode(String invoiceItemMode) {
        this.invoiceItemMode = invoiceItemMode;
    }

    public int getLimitLine() {
        return limitLine;
    }

    public void setLimitLine(int limitLine) {
        this.limitLine = limitLine;
    }

    public InvoiceItemOrder getInvoiceItemOrder() {
        return invoiceItemOrder;
    }

    public void setInvoiceItemOrder(InvoiceItemOrder invoiceItemOrder) {
        this.invoiceItemOrder = invoiceItemOrder;
    }

    /**
     * The getter keeps the field's own "Is" prefix after "is", so JavaBeans tooling sees the
     * property as limitIsAmountWithTax.
     */
    public boolean isLimitIsAmountWithTax() {
        return limitIsAmountWithTax;
    }

    public void setLimitIsAmountWithTax(boolean limitIsAmountWithTax) {
        this.limitIsAmountWithTax = limitIsAmountWithTax;
    }
}
