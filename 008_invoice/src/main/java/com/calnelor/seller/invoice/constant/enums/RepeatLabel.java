/*
 * Integer-valued labels for invoices flagged as repeated, each with a description; DEFAULT (0) has
 * an empty description.
 */
package com.calnelor.seller.invoice.constant.enums;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * @description:重复标签
 */
public enum RepeatLabel implements ValueEnum<Integer> {
    DEFAULT(0, ""),
    WAIT_FOR_CONFIRM(1, "待沟通"),
    WAIT_FOR_REVERSE(2, "待红冲"),
    WITHOUT_REVERSE(3, "无需红冲"),
    REVERSED(4, "已红冲");

    private final Integer value;
    private final String description;

    /**
     * Builds a new mutable list [3, 4] on every call, so a caller can change it without affecting
     * other callers.
     */
    public static List<Integer> getInvalidValueList() {
       return Lists.newArrayList(WITHOUT_REVERSE.getValue(), REVERSED.getValue());
    }

    RepeatLabel(final Integer value, final String description) {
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
