/*
 * Invoice colour kinds keyed by the string codes "1" to "3", each with a description.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

/**
 * @Description: 票种枚举类 如:蓝票, 红票, 红冲票
 */
public enum InvoiceColor {
    BLUE("1", "蓝票"),
    RED("2", "红票"),
    HC("3", "红冲票");

    private final String color;

    private final String desc;

    InvoiceColor(String color, String desc) {
        this.color = color;
        this.desc = desc;
    }


    public String value() {
        return color;
    }


    public String getDesc() {
        return desc;
    }

    /**
     * Exact string match on the code, e.g. "3" gives HC. Null or any unknown code throws
     * RuntimeException.
     */
    public static InvoiceColor fromValue(String value) {
        return Arrays.stream(InvoiceColor.values()).filter(s -> s.value().equals(value)).findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));

    }
}
