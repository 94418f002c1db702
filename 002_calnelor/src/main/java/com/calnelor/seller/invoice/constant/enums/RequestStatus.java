/*
 * Codes a request's state as 0 processing, 1 success or 2 failure; value() returns the int code,
 * and this enum has no lookup from code back to constant.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum RequestStatus {

  /**
   * 处理中
   */
  PROCESSING(0, "处理中"),

  /**
   * 处理成功
   */
  SUCCESS(1, "处理成功"),

  /**
   * 处理失败
   */
  FAIL(2, "处理失败");

  private final int type;
  private final String description;
  RequestStatus(int type, String description) {
    this.type = type;
    this.description = description;
  }

  public int value() {
    return type;
  }
}
