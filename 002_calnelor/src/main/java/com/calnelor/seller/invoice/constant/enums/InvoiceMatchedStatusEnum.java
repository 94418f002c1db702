/*
 * Two-state match lock flag, with UNLOCK as 0 and LOCK as 1; fromValue maps a stored Integer back
 * to its constant.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

/**
 * 发票匹配锁定状态
 */
public enum InvoiceMatchedStatusEnum {
    UNLOCK(0, "解锁状态"),
    LOCK(1, "锁定状态");

    private final int status;
    private final String desc;

    InvoiceMatchedStatusEnum(int status, String desc) {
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
     * Null and any code other than 0 or 1 throw a RuntimeException. The explicit null check keeps
     * intValue() from being called on null.
     */
    public static InvoiceMatchedStatusEnum fromValue(Integer value) {
        if(value == null) {
            throw new RuntimeException("错误的类型");
        }
        return Arrays.stream(InvoiceMatchedStatusEnum.values())
                .filter(s -> s.value().intValue() == value.intValue())
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));
    }


}
