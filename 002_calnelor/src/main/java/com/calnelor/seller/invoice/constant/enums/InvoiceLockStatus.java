/*
 * Invoice lock states; unlike LockStatus, each one carries an explicit string code.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum InvoiceLockStatus {
    LOCK("1","锁定"),
    UNLOCK("0","未锁定");

    private final String status;
    private final String desc;

    InvoiceLockStatus(String status, String desc){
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
     * Exact match on the code: "1" gives LOCK and "0" gives UNLOCK; anything else, null included,
     * throws RuntimeException.
     */
    public static InvoiceLockStatus fromValue(String value){
        return Arrays.stream(InvoiceLockStatus.values())
                .filter(s -> s.value().equals(value))
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
