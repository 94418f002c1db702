/*
 * Codes the outcome of splitting into invoices: 0 processing, 1 success, 2 failure, 3 re-split,
 * and 9 for a deleted duplicate split batch. value() returns the int.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum SplitResult {

  /**
   * 处理中
   */
  PROCESSING(0, "处理中"),

  /**
   * 拆票失败
   */
  FAIL(2, "拆票失败"),

  /**
   * 拆票成功
   */
  SUCCESS(1, "拆票成功"),


  /**
   * 重新拆票
   */
  REPETITION(3, "重新拆票"),

  /**
   * 删除
   */
  DELETE(9, "重复拆票批次删除");

  private final int type;
  private final String description;

  SplitResult(int type, String description) {
    this.type = type;
    this.description = description;
  }

  public int value() {
    return type;
  }
}
