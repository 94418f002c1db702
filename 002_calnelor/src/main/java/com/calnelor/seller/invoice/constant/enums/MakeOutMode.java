/*
 * Make-out modes keyed by lowercase strings, each with a description.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum MakeOutMode {
    MAKE("make","仅开具"),
    MAKE_PRINT("make_print","开具并打印");

    private final String makeMode;
    private final String desc;

    MakeOutMode(String makeMode, String desc){
        this.makeMode = makeMode;
        this.desc = desc;
    }

    public String value() {
        return this.makeMode;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Case-sensitive match: "make_print" gives MAKE_PRINT, while "MAKE_PRINT" or null throws
     * RuntimeException.
     */
    public static MakeOutMode fromValue(String value){
        return Arrays.stream(MakeOutMode.values())
                .filter(s -> s.value().equals(value))
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));
    }


}
