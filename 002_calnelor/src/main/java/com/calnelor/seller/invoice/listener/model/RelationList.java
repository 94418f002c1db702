/*
 * Pairs a pre-invoice and one of its items with a sales-bill item, which it refers to by internal
 * ID, item number and external ID, and carries amounts with tax, without tax and the tax amount,
 * all through plain getters and setters.
 */
package com.calnelor.seller.invoice.listener.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializable with no declared serialVersionUID, so the serialized form depends on the field set,
 * and adding, removing or retyping a field stops older serialized instances from reading back.
 */
public class RelationList implements Serializable {

    /**
     * Nothing here ties the three amounts together; each is kept exactly as set and may be null.
     */
    private BigDecimal amountWithTax;
    private BigDecimal amountWithoutTax;
    private Long preInvoiceItemId;
    private Long salesbillItemId;
    private String salesbillItemNo;
    private Long preInvoiceId;
    private Long salesbillItemExternalId;
    private BigDecimal taxAmount;

    public Long getPreInvoiceId() {
        return preInvoiceId;
    }

    public void setPreInvoiceId(Long preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }

    public Long getSalesbillItemExternalId() {
        return salesbillItemExternalId;
    }

    public void setSalesbillItemExternalId(Long salesbillItemExternalId) {
        this.salesbillItemExternalId = salesbillItemExternalId;
    }

    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }

    public void setAmountWithTax(BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public BigDecimal getAmountWithoutTax() {
        return amountWithoutTax;
    }

    public void setAmountWithoutTax(BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public Long getPreInvoiceItemId() {
        return preInvoiceItemId;
    }

    public void setPreInvoiceItemId(Long preInvoiceItemId) {
        this.preInvoiceItemId = preInvoiceItemId;
    }

    public Long getSalesbillItemId() {
        return salesbillItemId;
    }

    public void setSalesbillItemId(Long salesbillItemId) {
        this.salesbillItemId = salesbillItemId;
    }

    public String getSalesbillItemNo() {
        return salesbillItemNo;
    }

    public void setSalesbillItemNo(String salesbillItemNo) {
        this.salesbillItemNo = salesbillItemNo;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    /**
     * Like every setter here, stores the value as given, with no check or rounding.
     */
    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }
}
