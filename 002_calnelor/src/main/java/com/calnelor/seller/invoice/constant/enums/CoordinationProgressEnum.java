/*
 * Coordination progress states, each keyed by a Byte status and carrying a description.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum CoordinationProgressEnum {
    PROCESSING((byte)0, "处理中"),
    SUCCESS((byte)1, "处理成功"),
    FAIL((byte)2, "待处理");
    private final Byte status;

    private final String desc;

    CoordinationProgressEnum(Byte status, String desc){
        this.status = status;
        this.desc = desc;
    }

    public Byte value() {
        return this.status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Compares the byte's decimal text with the argument, so fromValue("1") gives SUCCESS. A null
     * or unmatched value throws RuntimeException instead of returning null.
     */
    public static CoordinationProgressEnum fromValue(String value){
        return Arrays.stream(CoordinationProgressEnum.values())
                .filter(s -> s.value().toString().equals(value))
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
