/*
 * Issue modes, each with an integer value, a lowercase mode string and a description.
 * getEnumByMode maps the mode string back and returns empty for null or unmatched input.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;

public enum IssueMode implements ValueEnum<Integer> {
  ISSUE(1,"issue","开具"),
  ISSUE_PRINT(2,"issue_print","开具并打印");

  private final Integer value;
  private final String mode;
  private final String description;

  /**
   * Matching is exact and case-sensitive: "issue_print" gives ISSUE_PRINT, but "ISSUE" gives
   * empty.
   */
  public static Optional<IssueMode> getEnumByMode(String mode) {
    return mode == null ? Optional.empty() : EnumUtils.getEnumList(IssueMode.class).stream().filter(c ->
        mode.equals(c.getMode())
    ).findFirst();
  }


  IssueMode(final Integer value,final String mode,final String description) {
    this.value = value;
    this.mode = mode;
    this.description = description;
  }

  public Integer getValue() {
    return value;
  }

  public String getMode() {
    return mode;
  }

  public String getDescription() {
    return description;
  }
}
