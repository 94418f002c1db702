/*
 * Reasons for making an invoice. Each carries the external value callers pass in, a description
 * and a type code from "0" to "3". getEnumByValue turns the external value into a constant, from
 * which getType gives the code.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;

import jodd.util.StringUtil;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 开票原因枚举类型
 */
public enum MakingReason implements ValueEnum<String> {
  // 第一个参数为外部传入值，第三个参数为对应的类型值
  SALES_RETURN("sales_return","销货退回", "0"),
  MAKING_ERROR("making_error","开票有误", "1"),
  TAXABLE_SERVICE_END("taxable_service_end","应税服务终止", "2"),
  SALES_ALLOWANCE("sales_allowance","发生销售折让", "3");

  private final String value;
  private final String description;
  private final String type;

  public static Optional<MakingReason> getEnumByValue(String value) {
    // Blank input returns empty before any scan.
    if(StringUtil.isBlank(value)) return Optional.empty();

    // StringUtils.equals compares exactly, so "making_error" gives MAKING_ERROR with type "1",
    // while "Making_Error" gives empty.
    return EnumUtils.getEnumList(MakingReason.class).stream().filter(r ->
        StringUtils.equals(r.getValue(), value)
    ).findFirst();
  }
  MakingReason(final String value, final String description, final String type) {
    this.value = value;
    this.description = description;
    this.type = type;
  }
  public String getValue() {
    return value;
  }

  public String getDescription() {
    return description;
  }

  public String getType() {
    return type;
  }
}
