/*
 * Tracks a request log through message sending and processing, coded 1 to 5 for send failed,
 * processing, success, failure and message sent.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum RequestLogStatus {

  /**
   * 消息发送失败
   */
  SEND_FAIL(1),

  /**
   * 处理中
   */
  PROCESSING(2),

  /**
   * 处理成功
   */
  PROCESS_SUCCESS(3),

  /**
   * 处理失败
   */
  PROCESS_FAIL(4),

  /**
   * 消息已发送
   */
  SEND_MSG(5),;


  private int value;

  RequestLogStatus(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Scans the constants in order, so fromValue(6) throws IllegalArgumentException with "value =
   * [6] for RequestLogStatus is invalid".
   */
  public static RequestLogStatus fromValue(final int value) {
    for (RequestLogStatus requestLogStatus : RequestLogStatus.values()) {
      if (requestLogStatus.getValue() == value) {
        return requestLogStatus;
      }
    }
    throw new IllegalArgumentException(String.format("value = [%s] for RequestLogStatus is invalid", value));
  }

}
