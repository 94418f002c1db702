/*
 * Integer code for manual (0) or automatic (1) issuing. Unlike MakeTypeEnum, it holds a boxed
 * value and is a ValueEnum, so getEnumByValue can find it.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 是否自动开具: 0 否, 1 是
 */
public enum IssueType implements ValueEnum<Integer> {

    MANUAL(0, "手动开具"),
    AUTO(1, "自动开具");

    private final Integer value;

    private final String description;

    IssueType(Integer value, String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
