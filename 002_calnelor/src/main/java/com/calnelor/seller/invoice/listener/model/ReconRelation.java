/*
 * Holds one reconciliation link between an invoice line and a settlement item, with the
 * tax-inclusive amount on each side so the two can be compared. It is a plain mutable bean with no
 * validation and no equals or hashCode of its own, so two instances are equal only if they are the
 * same object.
 */
package com.calnelor.seller.invoice.listener.model;

import java.math.BigDecimal;

public class ReconRelation {

    /**
     * 发票含税金额
     */
    private BigDecimal invoiceAmountWithTax;

    /**
     * 发票id
     */
    private Long invoiceId;

    /**
     * 发票明细
     */
    private Long invoiceItemId;

    /**
     * 结算明细外部id
     */
    private String salesbillItemExternalId;

    /**
     * 结算主键id
     */
    private Long salesbillItemId;

    /**
     * 结算单号
     */
    private String salesbillItemNo;

    /**
     * 结算金额
     */
    private BigDecimal billAmountWithTax;

    /**
     * The amount getters return BigDecimal as stored; no scale or rounding is applied, so
     * comparisons elsewhere should use compareTo rather than equals if scales can differ.
     */
    public BigDecimal getInvoiceAmountWithTax() {
        return invoiceAmountWithTax;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public Long getInvoiceItemId() {
        return invoiceItemId;
    }

    public String getSalesbillItemExternalId() {
        return salesbillItemExternalId;
    }

    public Long getSalesbillItemId() {
        return salesbillItemId;
    }

    public String getSalesbillItemNo() {
        return salesbillItemNo;
    }

    public BigDecimal getBillAmountWithTax() {
        return billAmountWithTax;
    }

    /**
     * Setters accept null and negative values alike; nothing here checks that the invoice and bill
     * amounts agree.
     */
    public void setInvoiceAmountWithTax(final BigDecimal invoiceAmountWithTax) {
        this.invoiceAmountWithTax = invoiceAmountWithTax;
    }

    public void setInvoiceId(final Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setInvoiceItemId(final Long invoiceItemId) {
        this.invoiceItemId = invoiceItemId;
    }

    public void setSalesbillItemExternalId(final String salesbillItemExternalId) {
        this.salesbillItemExternalId = salesbillItemExternalId;
    }

    public void setSalesbillItemId(final Long salesbillItemId) {
        this.salesbillItemId = salesbillItemId;
    }

    public void setSalesbillItemNo(final String salesbillItemNo) {
        this.salesbillItemNo = salesbillItemNo;
    }

    public void setBillAmountWithTax(final BigDecimal billAmountWithTax) {
        this.billAmountWithTax = billAmountWithTax;
    }

}
