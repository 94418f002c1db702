/*
 * Flags whether a tax preference is enjoyed, "1" for yes and "0" for no; value() gives the code
 * and description() gives the Chinese label.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum TaxPres {

  /**
   * 享受
   */
  SHARE("1", "享受"),

  /**
   * 不享受
   */
  NOT_SHARE("0", "不享受");

  private final String flag;
  private final String description;

  TaxPres(String flag, String description) {
    this.flag = flag;
    this.description = description;
  }

  public String description() {
    return description;
  }

  public String value() {
    return flag;
  }
}
