/*
 * Identifies the product line a request comes from by both a string code and an integer type from
 * 11 to 16. A line can be looked up by either one. Both lookups return null instead of throwing
 * when the input is null or unknown.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum SourceLineEnum {

  /**
   * LMT_V2,11
   */
  LMT_V2("LMT-V2", 11, "LMT2.0产线"),

  LMT_V3("LMT-V3", 12, "LMT3.0产线"),

  INTEGRATED_PF("INTEGRATED_PF", 13, "集成平台"),

  COOP("COOP", 14, "协同产品线"),

  COOP_MANUAL("COOP-MANUAL", 15, "协同产品线-手工开票"),

  PHOENIX_V4("PHOENIX-V4", 16, "通用4.0产线");
  private final String code;

  private final Integer type;

  private final String msg;

  SourceLineEnum(String code, Integer type, String msg) {
    this.code = code;
    this.type = type;
    this.msg = msg;
  }

  public String getCode() {
    return code;
  }

  public Integer getType() {
    return type;
  }

  public String getMsg() {
    return msg;
  }

  public static SourceLineEnum fromValue(String code) {
    if (code == null) {
      return null;
    }
    return Arrays.stream(SourceLineEnum.values()).filter(sourceLineEnum -> sourceLineEnum.code.equals(code)).findFirst().orElse(null);
  }

  /**
   * Overloads the String version, so fromValue(14) gives COOP and fromValue("COOP-MANUAL") gives
   * COOP_MANUAL. A bare null literal does not compile because both overloads apply.
   */
  public static SourceLineEnum fromValue(Integer type) {
    if (type == null) {
      return null;
    }
    return Arrays.stream(SourceLineEnum.values()).filter(sourceLineEnum -> sourceLineEnum.type.equals(type)).findFirst().orElse(null);
  }
}
