/*
 * Lock configurations 1 to 3, each carrying the message for the operation its lock forbids.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

public enum InvoiceLockConfig {
    LOCK_ABANDON(1, "发票已经锁定，不允许作废"),
    LOCK_HC(2, "发票已经锁定，不允许红冲"),
    LOCK_ABANDON_HC(3, "发票已经锁定，不允许红冲和作废");
    private final int config;

    private final String desc;

    InvoiceLockConfig(int config, String desc) {
        this.config = config;
        this.desc = desc;
    }

    public int value() {
        return config;
    }


    public String getDesc() {
        return desc;
    }

    /**
     * Compares primitive ints, e.g. 3 gives LOCK_ABANDON_HC. 0, or any code outside 1 to 3, throws
     * RuntimeException.
     */
    public static InvoiceLockConfig fromValue(int value) {
        return Arrays.stream(InvoiceLockConfig.values()).filter(s -> s.value() == value).findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));

    }
}
