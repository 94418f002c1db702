/*
 * Names the two print modes, general invoice print and sales list, each with a snake-case code, a
 * Chinese label and a second camel-case name read through getAllElectricValue.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum PrintMode {

  /**
   * 通用打印
   */
  PRINT_INVOICE("print_invoice", "通用打印", "printInvoice"),
  /**
   * 销货清单
   */
  PRINT_SALELIST("print_salelist", "销货清单", "printSalesList");

  private final String printMode;
  private final String desc;
  private final String allElectricValue;

  public String value() {
    return printMode;
  }

  public String getDesc() {
    return desc;
  }

  /**
   * Matches only the snake-case code, so fromValue("print_salelist") gives PRINT_SALELIST, while
   * "printSalesList" or null throws RuntimeException.
   */
  public static PrintMode fromValue(final String value) {
    return Arrays.stream(values()).filter(s -> s.value().equals(value)).findAny().orElseThrow(() -> new RuntimeException("错误的类型"));
  }

  PrintMode(final String printMode, final String desc, final String allElectricValue) {
    this.printMode = printMode;
    this.desc = desc;
    this.allElectricValue = allElectricValue;
  }


  public String getAllElectricValue() {
    return allElectricValue;
  }
}
