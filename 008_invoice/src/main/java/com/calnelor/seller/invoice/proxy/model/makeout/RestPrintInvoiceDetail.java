/*
 * Holds one printable invoice line with its product, amount, discount and tax blocks. It mirrors
 * the line-item model but has no row numbers, pid or price method. All four fields start null, and
 * Jackson binds them through their annotated JSON keys.
 */
package com.calnelor.seller.invoice.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RestPrintInvoiceDetail {
    /**
     * The JSON key here is productionInfo, while RestInvoiceDetailInfo binds the same
     * RestProductionInfo type under productInfo, so the two payloads are not interchangeable.
     */
    @JsonProperty("productionInfo")
    private RestProductionInfo productionInfo = null;//商品信息
    @JsonProperty("amountInfo")
    private RestInvoiceDetailAmountInfo amountInfo = null;
    @JsonProperty("discountInfo")
    private RestDiscountInfo discountInfo = null;
    @JsonProperty("taxInfo")
    private RestTaxInfo taxInfo = null;

    public RestProductionInfo getProductionInfo() {
        return productionInfo;
    }

    public void setProductionInfo(RestProductionInfo productionInfo) {
        this.productionInfo = productionInfo;
    }

    public RestInvoiceDetailAmountInfo getAmountInfo() {
        return amountInfo;
    }

    public void setAmountInfo(RestInvoiceDetailAmountInfo amountInfo) {
        this.amountInfo = amountInfo;
    }

    public RestDiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(RestDiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public RestTaxInfo getTaxInfo() {
        return taxInfo;
    }

    public void setTaxInfo(RestTaxInfo taxInfo) {
        this.taxInfo = taxInfo;
    }

    @Override
    public String toString() {
        return "RestPrintInvoiceDetail{" +
                "productionInfo=" + productionInfo +
                ", amountInfo=" + amountInfo +
                ", discountInfo=" + discountInfo +
                ", taxInfo=" + taxInfo +
                '}';
    }
}
