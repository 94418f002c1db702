/*
 * Describes one invoice line: a pid string, its row number and the matching row of an original
 * invoice, plus nested product, amount, discount and tax objects and a price method string. Each
 * property maps to a JSON key of the same name, and every field starts as null, so a line read
 * from JSON without a section keeps that section null.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Generated equals compares all eight fields; amountInfo compares by value through its own
 * generated equals, while discountInfo compares by identity because RestDiscountInfo declares no
 * equals, and the generated toString nests each child's own toString.
 */
@EqualsAndHashCode
@ToString
public class RestInvoiceDetailInfo {

  @JsonProperty("pid")
  private String pid = null;

  /**
   * Both row number fields are Integer, so an absent value stays null rather than defaulting to 0.
   */
  @JsonProperty("rowNum")
  private Integer rowNum = null;

  @JsonProperty("originalInvoiceRowNum")
  private Integer originalInvoiceRowNum = null;

  @JsonProperty("productInfo")
  private RestProductionInfo productInfo = null;

  @JsonProperty("amountInfo")
  private RestInvoiceDetailAmountInfo amountInfo = null;

  @JsonProperty("discountInfo")
  private RestDiscountInfo discountInfo = null;

  @JsonProperty("taxInfo")
  private RestTaxInfo taxInfo = null;

  @JsonProperty("priceMethod")
  private String priceMethod = null;


  public String getPid() {
    return pid;
  }

  public Integer getRowNum() {
    return rowNum;
  }

  public Integer getOriginalInvoiceRowNum() {
    return originalInvoiceRowNum;
  }

  public RestProductionInfo getProductInfo() {
    return productInfo;
  }

  public RestInvoiceDetailAmountInfo getAmountInfo() {
    return amountInfo;
  }

  public RestDiscountInfo getDiscountInfo() {
    return discountInfo;
  }

  public RestTaxInfo getTaxInfo() {
    return taxInfo;
  }

  public String getPriceMethod() {
    return priceMethod;
  }

  public void setPid(final String pid) {
    this.pid = pid;
  }

  public void setRowNum(final Integer rowNum) {
    this.rowNum = rowNum;
  }

  public void setOriginalInvoiceRowNum(final Integer originalInvoiceRowNum) {
    this.originalInvoiceRowNum = originalInvoiceRowNum;
  }

  public void setProductInfo(final RestProductionInfo productInfo) {
    this.productInfo = productInfo;
  }

  public void setAmountInfo(final RestInvoiceDetailAmountInfo amountInfo) {
    this.amountInfo = amountInfo;
  }

  public void setDiscountInfo(final RestDiscountInfo discountInfo) {
    this.discountInfo = discountInfo;
  }

  public void setTaxInfo(final RestTaxInfo taxInfo) {
    this.taxInfo = taxInfo;
  }

  public void setPriceMethod(final String priceMethod) {
    this.priceMethod = priceMethod;
  }
}
