/*
 * Red-letter cooperation flag as Integer 0 or 1. It implements the invoice ValueEnum from the
 * parent package, so getEnumByValue(CooperationFlag.class, 1) returns COOPERATION.
 */
package com.calnelor.seller.invoice.constant.enums.redNotification;

import com.calnelor.seller.invoice.constant.enums.ValueEnum;

/**
 * 红字信息的协同标识: 0 不协同, 1 协同
 */
public enum CooperationFlag implements ValueEnum<Integer> {

    NOT_COOPERATION(0, "不协同"),
    COOPERATION(1, "协同");

    private final Integer value;

    private final String description;

    CooperationFlag(Integer value, String description) {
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
