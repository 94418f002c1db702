/*
 * Holds the amounts of one invoice detail line as unparsed strings bound to fixed JSON keys.
 * Lombok generates equals and hashCode over all six fields and compares the strings exactly, so
 * "1.0" and "1.00" make two objects unequal although they name the same amount. toString is
 * written by hand and quotes every value.
 */
package com.calnelor.seller.invoice.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;

/**
 *
 * 发票明细的金额信息
 *
 */
@EqualsAndHashCode
public class RestInvoiceDetailAmountInfo {
    /**
     * Nothing ties the fields together: unitPrice times quantity is not checked against
     * amountWithoutTax, and amountWithTax is not checked against amountWithoutTax plus taxAmount.
     */
    @JsonProperty("unitPrice")
    private String unitPrice = null;

    @JsonProperty("quantity")
    private String quantity = null;

    @JsonProperty("amountWithoutTax")
    private String amountWithoutTax = null;

    @JsonProperty("amountWithTax")
    private String amountWithTax = null;

    @JsonProperty("taxAmount")
    private String taxAmount = null;

    /**
     * The JSON key is taxDedunction exactly as written here; changing the annotation changes the
     * key, so keep the annotation as it is when renaming the field or its accessors.
     */
    @JsonProperty("taxDedunction")
    private String taxDedunction = null;

    /**
     *	商品税目单价
     * @return
     */
    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * 商品税目数量
     * @return
     */
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
    /**
     *	商品税目不含税金额
     */
    public String getAmountWithoutTax() {
        return amountWithoutTax;
    }

    public void setAmountWithoutTax(String amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }
    /**
     *	商品税目含税金额
     */
    public String getAmountWithTax() {
        return amountWithTax;
    }

    public void setAmountWithTax(String amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    /**
     * 商品税目税额
     * @return
     */
    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }
    /**
     * 商品税目扣除税额
     * @return
     */
    public String getTaxDedunction() {
        return taxDedunction;
    }

    public void setTaxDedunction(String taxDedunction) {
        this.taxDedunction = taxDedunction;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, each in single quotes, with a null value shown as
        // 'null'.
        final StringBuilder sb = new StringBuilder("RestInvoiceDetailAmountInfo{");
        sb.append("unitPrice='").append(unitPrice).append('\'');
        sb.append(", quantity='").append(quantity).append('\'');
        sb.append(", amountWithoutTax='").append(amountWithoutTax).append('\'');
        sb.append(", amountWithTax='").append(amountWithTax).append('\'');
        sb.append(", taxAmount='").append(taxAmount).append('\'');
        sb.append(", taxDedunction='").append(taxDedunction).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
