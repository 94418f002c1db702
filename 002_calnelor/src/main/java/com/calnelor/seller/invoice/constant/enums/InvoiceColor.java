/*
 * Invoice colour codes held as strings, each with a description.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum InvoiceColor {
    BLUE("1","蓝票"),
    RED("2","红票"),
    RED_FLUSH("3","红冲票");

    private final String color;
    private final String desc;

    InvoiceColor(String color, String desc){
        this.color = color;
        this.desc = desc;
    }

    public String value() {
        return this.color;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Exact, case-sensitive match: fromValue("2") gives RED, and any other input, null included,
     * throws RuntimeException.
     */
    public static InvoiceColor fromValue(String value){
        return Arrays.stream(InvoiceColor.values())
                .filter(s -> s.value().equals(value))
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
