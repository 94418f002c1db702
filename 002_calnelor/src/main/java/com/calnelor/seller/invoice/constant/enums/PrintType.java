/*
 * Lists the two print channels, general print and tax-control-device print, each with a snake-case
 * code and a Chinese label.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum PrintType {

  /**
   * 通用打印
   */
  GENERAL_PRINT("general_print", "通用打印"),
  /**
   * 税盘打印
   */
  TAXPLATE_PRINT("taxplate_print", "税盘（税控）打印");

  private final String printType;
  private final String desc;

  PrintType(final String printType, final String desc) {
    this.printType = printType;
    this.desc = desc;
  }

  public String value() {
    return printType;
  }

  public String getDesc() {
    return desc;
  }


  /**
   * Looks up by code, so "taxplate_print" gives TAXPLATE_PRINT, while an unknown code or null
   * throws RuntimeException.
   */
  public static PrintType fromValue(final String value) {
    return Arrays.stream(values()).filter(s -> s.value().equals(value)).findAny().orElseThrow(() -> new RuntimeException("错误的类型"));
  }
}
