/*
 * Gives the string codes for whether unit price and quantity are printed: "0" prints them and "1"
 * prints neither, with value() returning the code.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum PrintContentFlag {


  /**
   * 打印单价数量
   */
  PRINT_UNIT_PRICE("0", "打印单价数量"),

  /**
   * 不打印单价数量
   */
  PRINT_NONE("1", "不打印单价数量");

  private final String flag;
  private final String description;

  PrintContentFlag(String flag, String description) {
    this.flag = flag;
    this.description = description;
  }

  public String value() {
    return flag;
  }
}
