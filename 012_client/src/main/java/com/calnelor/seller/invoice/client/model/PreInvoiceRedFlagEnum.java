/*
 * Maps integer red-flag codes on pre-invoices (0, 5, 10, 25 and 30) to constants with
 * descriptions. Both lookups scan every constant and compare with Integer.equals, and a separate
 * predicate groups two of the codes.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.stream.Stream;

public enum PreInvoiceRedFlagEnum {

  ORIGINAL_FROM_RED_BILL(0, "业务单生成"),
  ORIGINAL_FROM_HC(5, "蓝票红冲生成"),

  ORIGINAL_FROM_RED_BILL_RED_NO(10, "红字业务单生成 使用 红字信息开票"),
  ORIGINAL_FROM_HC_RED_NO(25, "蓝票红冲生成 使用 红字信息开票"),


  FROM_RED_CONFIRMATION(30, "红字确认单直接开票");

  private final Integer code;
  private final String description;

  PreInvoiceRedFlagEnum(Integer code, String desc) {
    this.code = code;
    this.description = desc;
  }

  public Integer value() {
    return code;
  }

  public String description() {
    return description;
  }

  /**
   * Returns the description whose code equals value, for example 25 gives
   * ORIGINAL_FROM_HC_RED_NO's text, or null when value is null or unknown.
   */
  public static String getPreInvoiceRedFlagDescBy(Integer value) {
    return Stream.of(values())
        .filter(r -> r.value().equals(value))
        .map(PreInvoiceRedFlagEnum::description)
        .findFirst()
        .orElse(null);
  }

  /**
   * Uses the same scan but returns the constant, so callers get null for unknown or null codes.
   */
  public static PreInvoiceRedFlagEnum from(Integer value) {
    return Stream.of(values())
        .filter(r -> r.value().equals(value))
        .findFirst()
        .orElse(null);
  }

  /**
   * 蓝票红冲 生成得预制发票
   */
  public static boolean isReverseByBlueInvoice(Integer redFlag) {
    // True only for codes 5 and 25; a null redFlag yields false because equals is called on the
    // constant's code.
    return ORIGINAL_FROM_HC.value().equals(redFlag) ||ORIGINAL_FROM_HC_RED_NO.value().equals(redFlag) ;
  }

}
