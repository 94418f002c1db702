/*
 * Selects between general invoice printing and sales-list printing, keyed by "print_invoice" and
 * "print_salelist".
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

public enum PrintMode {
    /**
     * 通用打印
     */
    PRINT_INVOICE("print_invoice","通用打印"),

    /**
     * 销货清单
     */
    PRINT_SALELIST("print_salelist","销货清单");

    private final String printMode;

    private final String desc;

    PrintMode(String printMode, String desc) {
        this.printMode = printMode;
        this.desc = desc;
    }

    public String value() {
        return printMode;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Exact, case-sensitive match on the mode string; null or any unlisted string throws
     * RuntimeException rather than returning null.
     */
    public static PrintMode fromValue(String value) {
        return Arrays.stream(PrintMode.values())
                .filter(s -> s.value().equals(value))
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));

    }
}
