/*
 * Models one printable invoice line by composing four nested parts: product identity, line
 * amounts, discount and tax. Each part is null until a setter or JSON key supplies it.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RestPrintInvoiceDetail {

  @JsonProperty("productionInfo")
  private RestProductionInfo productionInfo = null;

  @JsonProperty("amountInfo")
  private RestInvoiceDetailAmountInfo amountInfo = null;

  @JsonProperty("discountInfo")
  private RestDiscountInfo discountInfo = null;

  @JsonProperty("taxInfo")
  private RestTaxInfo taxInfo = null;

  /**
   * Returns the nested object itself, so edits made through it change this line.
   */
  public RestProductionInfo getProductionInfo() {
    return this.productionInfo;
  }

  public void setProductionInfo(final RestProductionInfo productionInfo) {
    this.productionInfo = productionInfo;
  }

  public RestInvoiceDetailAmountInfo getAmountInfo() {
    return this.amountInfo;
  }

  public void setAmountInfo(final RestInvoiceDetailAmountInfo amountInfo) {
    this.amountInfo = amountInfo;
  }

  public RestDiscountInfo getDiscountInfo() {
    return this.discountInfo;
  }

  public void setDiscountInfo(final RestDiscountInfo discountInfo) {
    this.discountInfo = discountInfo;
  }

  public RestTaxInfo getTaxInfo() {
    return this.taxInfo;
  }

  public void setTaxInfo(final RestTaxInfo taxInfo) {
    this.taxInfo = taxInfo;
  }

  @Override
  public String toString() {
    // Builds the log text from the nested objects; RestProductionInfo defines no toString, so that
    // part prints as the default class name and hash rather than its field values.
    return "RestPrintInvoiceDetail{" +
            "productionInfo=" + productionInfo +
            ", amountInfo=" + amountInfo +
            ", discountInfo=" + discountInfo +
            ", taxInfo=" + taxInfo +
            '}';
  }
}
