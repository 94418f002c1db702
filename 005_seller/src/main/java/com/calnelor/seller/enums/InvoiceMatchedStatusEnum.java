/*
 * Match lock states 0 and 1 with descriptions, resolved from an Integer by fromValue.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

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
     * Rejects null up front with the same RuntimeException as an unknown code, instead of failing
     * on intValue() in the filter. 1 gives LOCK, and 2 throws.
     */
    public static InvoiceMatchedStatusEnum fromValue(Integer value) {
        if (value == null) {
            throw new RuntimeException("错误的类型");
        }
        return Arrays.stream(InvoiceMatchedStatusEnum.values()).filter(s -> s.value() .intValue() == value.intValue()).findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));

    }
}
