/*
 * Holds the discount of one invoice line as three strings (with tax, without tax and the tax
 * part), each mapped to a JSON key of the same name.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * No equals or hashCode is declared, so two instances compare by identity, including when they are
 * nested in RestInvoiceDetailInfo.
 */
public class RestDiscountInfo   {
  @JsonProperty("discountWithTax")
  private String discountWithTax = null;;

  @JsonProperty("discountWithoutTax")
  private String discountWithoutTax = null;

  @JsonProperty("discountTax")
  private String discountTax = null;


  public String getDiscountWithTax() {
    return discountWithTax;
  }

  public void setDiscountWithTax(String discountWithTax) {
    this.discountWithTax = discountWithTax;
  }

  public String getDiscountWithoutTax() {
    return discountWithoutTax;
  }

  public void setDiscountWithoutTax(String discountWithoutTax) {
    this.discountWithoutTax = discountWithoutTax;
  }

  public String getDiscountTax() {
    return discountTax;
  }

  public void setDiscountTax(String discountTax) {
    this.discountTax = discountTax;
  }

  /**
   * Wraps each value in quotes, so an unset field prints as 'null' inside quotes.
   */
  @Override
  public String toString() {
    return "RestDiscountInfo{" +
        " discountWithTax='" + discountWithTax + '\'' +
        ", discountWithoutTax='" + discountWithoutTax + '\'' +
        ", discountTax='" + discountTax + '\'' +
        '}';
  }
}
