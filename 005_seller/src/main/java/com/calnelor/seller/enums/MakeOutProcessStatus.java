/*
 * Tracks an issuing run as in progress (0), succeeded (1) or failed (2).
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

/**
 * <pre>
 * 开具处理状态 </pre>
 *
 */
public enum MakeOutProcessStatus {
    /**
     * 开具进行中
     */
    PROCESS(0,"开具中"),

    SUCCESS(1, "成功"),

    /**
     * 失败
     */
    FAIL(2, "失败");

    private final Integer status;

    private final String desc;

    MakeOutProcessStatus(Integer status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public Integer value() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Takes the status as a string and matches the decimal text of each code, e.g. "2" gives FAIL;
     * null, "02" or anything else throws RuntimeException.
     */
    public static MakeOutProcessStatus fromValue(String value) {
        return Arrays.stream(MakeOutProcessStatus.values())
                .filter(s -> s.value().toString().equals(value))
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
