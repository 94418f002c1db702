/*
 * Holds an invoice's totals with tax and without tax, plus the total tax, as unparsed strings.
 * With no Jackson annotations, any JSON mapping follows the getter and setter names. equals and
 * hashCode are not overridden, so two instances with the same amounts are still unequal.
 */
package com.calnelor.seller.invoice.proxy.model.makeout;

/**
 *
 * 发票金额信息
 *
 */
public class RestInvoiceAmountInfo {
    //合计金额（含税）
    private String amountWithTax;
    //合计金额（不含税）
    private String amountWithoutTax;
    //合计税额
    private String taxAmount;


    public String getAmountWithTax() {
        return amountWithTax;
    }

    public void setAmountWithTax(String amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public String getAmountWithoutTax() {
        return amountWithoutTax;
    }

    public void setAmountWithoutTax(String amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    @Override
    public String toString() {
        // Each value is quoted; StringBuilder.append writes a null String as null, so an unset
        // total shows as 'null'.
        final StringBuilder sb = new StringBuilder("RestInvoiceAmountInfo{");
        sb.append("amountWithTax='").append(amountWithTax).append('\'');
        sb.append(", amountWithoutTax='").append(amountWithoutTax).append('\'');
        sb.append(", taxAmount='").append(taxAmount).append('\'');
        sb.append('}');
        return sb.toString();
    }


}
