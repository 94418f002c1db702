/*
 * Issue record outcomes, each with a string value, an integer type and a description.
 * getEnumByType resolves the integer back to a status.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;

public enum IssueRecordStatus implements ValueEnum<String> {
  ISSUING("issuing",1,"开票中"),
  ALL_SUCCEEDED("all_succeeded",2,"全部成功"),
  PART_FAILED("part_failed",3,"部分失败"),
  ALL_FAILED("all_failed",4,"全部失败");

  private final String value;
  private final Integer type;
  private final String description;

  /**
   * A null type returns empty before the scan. Otherwise Integer.equals compares by value, so 3
   * gives PART_FAILED and 5 gives empty.
   */
  public static Optional<IssueRecordStatus> getEnumByType(Integer type) {
    return type == null ? Optional.empty() : EnumUtils.getEnumList(IssueRecordStatus.class).stream().filter(r ->
        type.equals(r.getType())
    ).findFirst();
  }

  IssueRecordStatus(final String value,final Integer type,final String description) {
    this.value = value;
    this.type = type;
    this.description = description;
  }

  public String getValue() {
    return value;
  }

  public Integer getType() {
    return type;
  }

  public String getDescription() {
    return description;
  }
}
