/*
 * Lock flags for pre-invoices, read as ints through value(). The declared codes are 0, 1, 2 and 4;
 * 3 is not used.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 预制发票锁定标识
 */
public enum PreInvoiceLockFlag {
    NONE(0, "无锁"), LOCK(1,"锁定"), MAKE_OUT(2, "开具锁"), ABANDON_RED_LOCK(4, "作废红票(蓝票专用)");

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
