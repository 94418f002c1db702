/*
 * Progress states 0, 1 and 2 with descriptions; fromValue resolves a state from the decimal string
 * of its code.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

public enum CoordinationProgressEnum {
    PROCESSING(0,"处理中"),
    SUCCESS(1,"处理成功"),
    FAIL(2, "待处理");
    private final int status;
    private final String desc;

    CoordinationProgressEnum(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public int value() {
        return status;
    }


    public String getDesc() {
        return desc;
    }

    /**
     * Matches String.valueOf of each code against value, e.g. "2" gives FAIL; null or any
     * unmatched string throws RuntimeException.
     */
    public static CoordinationProgressEnum fromValue(String value) {
        return Arrays.stream(CoordinationProgressEnum.values()).filter(s -> String.valueOf(s.value()).equals(value))
            .findAny().orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
