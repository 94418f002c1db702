/*
 * Issuing mode with a primitive int code, 0 manual and 1 automatic. It is not a ValueEnum, so
 * getEnumByValue does not accept it.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 开票方式: 0 手工开票, 1 自动开票
 */
public enum MakeTypeEnum {

    NOAUTO(0, "手工开票"),

    AUTO(1, "自动开票");

    private final int value;

    private final String description;

    MakeTypeEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
