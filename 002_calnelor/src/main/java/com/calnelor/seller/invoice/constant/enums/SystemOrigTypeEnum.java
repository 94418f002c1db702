/*
 * Codes where an order or bill came from: 0 imported, 1 uploaded, 2 manual invoicing, 3 order
 * invoicing and 4 invoice request.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.stream.Stream;

public enum SystemOrigTypeEnum {
  /**
   * 0. 业务单导入
   **/
  BILL_IMPORT(0, "业务单导入"),

  /**
   * 1. 业务单上传
   **/
  BILL_UPLOAD(1, "业务单上传"),

  /**
   * 2. 手工开票
   **/
  ORDER_MAKE(2, "手工开票"),

  /**
   * 3. 订单开票
   **/
  ORDER_QUERY(3, "订单开票"),

  /**
   * 4. 申请开票
   **/
  ORDER_UPLOAD(4, "申请开票");

  private final Integer type;
  private final String desc;

  SystemOrigTypeEnum(final Integer status, final String desc) {
    this.type = status;
    this.desc = desc;
  }

  /**
   * Uses Integer.equals, so fromValue(2) gives ORDER_MAKE, while null or 5 throws RuntimeException
   * with "不存在对应动作！".
   */
  public static SystemOrigTypeEnum fromValue(final Integer value) throws RuntimeException {
    return Stream.of(SystemOrigTypeEnum.values())
        .filter(t -> t.value().equals(value))
        .findFirst()
        .orElseThrow(() -> new RuntimeException("不存在对应动作！"));
  }

  public Integer value() {
    return type;
  }

  public String getDesc() {
    return desc;
  }
}
