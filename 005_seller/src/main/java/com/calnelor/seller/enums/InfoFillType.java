/*
 * Fill-in strategies keyed by the string codes "0" to "2", each with a description.
 */
package com.calnelor.seller.enums;

import java.util.stream.Stream;

/**
 * 补全类型
 */
public enum InfoFillType {
    BY_NO("0", "按编号补全"),
    BY_TAX_NO("1", "按税号补全"),
    BY_NO_AND_TAX_NO("2", "先编号，后税号");

    private final String type;
    private final String description;

    InfoFillType(String type, String desc) {
        this.type = type;
        this.description = desc;
    }

    public String value() {
        return type;
    }

    public String description() {
        return description;
    }

    /**
     * Compares codes with equalsIgnoreCase; for these digit codes that acts as an exact match, so
     * "1" gives BY_TAX_NO. Null or any unknown code throws RuntimeException.
     */
    public static InfoFillType fromValue(String value) throws RuntimeException {
        return Stream.of(InfoFillType.values()).filter(t -> t.value().equalsIgnoreCase(value)).findFirst()
                .orElseThrow(() -> new RuntimeException("不存在对应类型的票"));
    }
}
