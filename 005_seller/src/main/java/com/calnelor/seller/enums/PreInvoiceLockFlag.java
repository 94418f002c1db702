/*
 * Lock flags for prefab invoices; the non-zero values are distinct bits, so they can be OR-ed into
 * one int, e.g. LOCK|MAKE_OUT = 3, and tested with &.
 */
package com.calnelor.seller.enums;

public enum PreInvoiceLockFlag {
    /**
     * 无锁
     */
    NONE(0,"无锁"),

    /**
     * 锁定
     */
    LOCK(1,"锁定"),

    /**
     * 开具锁
     */
    MAKE_OUT(1 << 1, "开具锁"),

    /**
     * 作废红票（蓝票专用）
     */
    ABANDON_RED_LOCK(1 << 2, "作废红票(蓝票专用)");

    private final int lockFlag;

    private final String description;

    PreInvoiceLockFlag(int lockFlag, String description) {
        this.lockFlag = lockFlag;
        this.description = description;
    }

    public int value() {
        return lockFlag;
    }
}
