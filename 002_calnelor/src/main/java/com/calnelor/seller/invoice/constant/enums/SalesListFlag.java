/*
 * Holds the flag for printing a sales list: "0" for no and "1" for yes, as returned by value().
 */
package com.calnelor.seller.invoice.constant.enums;

public enum SalesListFlag {


  /**
   * 不打印
   */
  NONE("0"),

  /**
   * 打印
   */
  SALES_LIST_FLAG("1");

  private final String value;

  SalesListFlag(String value) {
    this.value = value;
  }

  public String value() {
    return value;
  }
}
