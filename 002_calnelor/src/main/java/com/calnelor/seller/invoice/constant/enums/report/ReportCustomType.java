/*
 * Report customer types, each with an int code and a display text; code 1 is the only one defined.
 */
package com.calnelor.seller.invoice.constant.enums.report;

public enum ReportCustomType {
  SUMITOMOCORP(1, "示例贸易公司");

  private int value;
  private String desc;

  public int getValue() {
    return value;
  }

  public String getDesc() {
    return desc;
  }

  ReportCustomType(int value, String desc) {
    this.value = value;
    this.desc = desc;
  }

  /**
   * Scans the constants in order for a matching code. Any code other than 1 throws
   * IllegalArgumentException naming the rejected value.
   */
  public static ReportCustomType fromValue(int value) {
    for(ReportCustomType operationType : values()) {
      if(operationType.value == value) {
        return operationType;
      }
    }
    throw new IllegalArgumentException(String.format("value = [%s] for ReportCustomType is invalid", value));
  }
}
