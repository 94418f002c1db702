/*
 * Business types for report processing, each with an int code and a display text; code 1,
 * accounting voucher, is the only one defined.
 */
package com.calnelor.seller.invoice.constant.enums.report;

public enum SumitomocorpBusinessType {
  ACCOUNTANT(1, "记账凭证");

  private int value;
  private String desc;

  public int getValue() {
    return value;
  }

  public String getDesc() {
    return desc;
  }

  SumitomocorpBusinessType(int value, String desc) {
    this.value = value;
    this.desc = desc;
  }

  /**
   * Scans the constants for a matching code and throws IllegalArgumentException with the value for
   * any code but 1.
   */
  public static SumitomocorpBusinessType fromValue(int value) {
    for(SumitomocorpBusinessType operationType : values()) {
      if(operationType.value == value) {
        return operationType;
      }
    }
    throw new IllegalArgumentException(String.format("value = [%s] for SumitomocorpBusinessType is invalid", value));
  }
}
