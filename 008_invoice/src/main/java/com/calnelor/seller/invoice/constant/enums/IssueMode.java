/*
 * Defines three issue modes, each with a numeric value exposed through ValueEnum, a lowercase mode
 * string and a description. getEnumByMode resolves a constant from its mode string.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;

/***
 * 开票方式
 *
 */
public enum IssueMode implements ValueEnum<Integer>{
    /**
     * 开具
     */
    ISSUE(1,"issue","开具"),
    /**
     * 开具并打印
     */
    ISSUE_PRINT(2,"issue_print","开具并打印"),
    /**
     * 红冲并打印
     */
    RED_ISSUE_PRINT(3,"red_issue_print","红冲并打印");

    private final Integer value;
    private final String mode;
    private final String description;


    /**
     * A null mode gives empty instead of throwing. Matching is exact and case-sensitive, so
     * "issue" finds ISSUE but "ISSUE" finds nothing.
     */
    public static Optional<IssueMode> getEnumByMode(String mode) {
        return mode == null ? Optional.empty() : EnumUtils.getEnumList(IssueMode.class)
                .stream()
                .filter(c -> mode.equals(c.getMode()))
                .findFirst();
    }

    IssueMode(final Integer value,final  String mode, final String description) {
        this.value = value;
        this.mode = mode;
        this.description = description;
    }

    @Override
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
