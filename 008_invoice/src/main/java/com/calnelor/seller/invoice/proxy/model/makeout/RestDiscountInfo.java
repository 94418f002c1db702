/*
 * Holds the three discount amounts of an invoice as strings that Jackson binds to keys of the same
 * names. Nothing parses or checks the values, so this class does not enforce that the amount with
 * tax equals the amount without tax plus the tax. It defines no equals or hashCode, so instances
 * compare by identity.
 */
package com.calnelor.seller.invoice.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RestDiscountInfo {
  @JsonProperty("discountWithTax")
  private String discountWithTax = null;

  @JsonProperty("discountWithoutTax")
  private String discountWithoutTax = null;

  @JsonProperty("discountTax")
  private String discountTax = null;

  /**
   *	折扣含税金额
   **/
  public String getDiscountWithTax() {
    return discountWithTax;
  }

  public void setDiscountWithTax(String discountWithTax) {
    this.discountWithTax = discountWithTax;
  }

  /**
   * 折扣不含税金额
   */
  public String getDiscountWithoutTax() {
    return discountWithoutTax;
  }

  public void setDiscountWithoutTax(String discountWithoutTax) {
    this.discountWithoutTax = discountWithoutTax;
  }

  /**
   *	折扣税额
   */
  public String getDiscountTax() {
    return discountTax;
  }
  public void setDiscountTax(String discountTax) {
    this.discountTax = discountTax;
  }

  @Override
  public String toString() {
    // Wraps each value in single quotes; a null field prints as 'null', which looks the same as
    // the text "null".
    return "RestDiscountInfo{" + " discountWithTax='" + discountWithTax + '\''
            + ", discountWithoutTax='" + discountWithoutTax + '\'' + ", discountTax='" + discountTax + '\'' + '}';
  }
}
