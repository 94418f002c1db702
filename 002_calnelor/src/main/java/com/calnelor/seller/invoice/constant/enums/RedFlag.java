/*
 * Codes the pending and completed states of full and partial red-flush as the strings "1" to "4",
 * each with a display description.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

/**
 * 待/已红冲 状态
 */
public enum RedFlag {
    WAIT_ALL_RED_FLAG("1","待红冲"),
    WAIT_SOME_RED_FLAG("2","待部分红冲"),
    ALREADY_ALL_RED_FLAG("3","红冲"),
    ALREADY_SOME_RED_FLAG("4","部分红冲");

    private final String status;

    private final String desc;

    RedFlag(String status,String desc) {
        this.status = status;
        this.desc = desc;
    }

    public String value() {
        return this.status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * toString on the String status returns the status itself. A null argument or an unknown code
     * such as "5" therefore throws a RuntimeException rather than returning null.
     */
    public static RedFlag fromValue(String value) {
        return Arrays.stream(RedFlag.values())
                .filter(s -> s.value().toString().equals(value))
                .findAny().orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
