/*
 * Chooses whether an invoice is only issued or issued and printed, keyed by the strings "make" and
 * "make_print".
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

public enum MakeOutMode {
    /**
     * 仅开具
     */
    MAKE("make","仅开具"),

    /**
     * 开具并打印
     */
    MAKE_PRINT("make_print","开具并打印");

    private final String makeMode;

    private final String desc;

    MakeOutMode(String makeMode, String desc) {
        this.makeMode = makeMode;
        this.desc = desc;
    }

    public String value() {
        return makeMode;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Exact, case-sensitive match on the mode string; "MAKE", null or any other unlisted string
     * throws RuntimeException.
     */
    public static MakeOutMode fromValue(String value) {
        return Arrays.stream(MakeOutMode.values())
                .filter(s -> s.value().equals(value))
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));

    }


}
