/*
 * Gives the integer lock states of a pre-invoice. The codes run 0, 1, 2, 4 and skip 3, so store
 * value(), not ordinal().
 */
package com.calnelor.seller.invoice.constants.enums;

public enum PreInvoiceLockFlag {

    NONE(0,"无锁"),

    LOCK(1,"锁定"),

    MAKE_OUT(2,"开具锁"),

    ABANDON_RED_LOCK(4,"作废红票(蓝票专用)");

    private final int lockFlag;
    private final String description;


    PreInvoiceLockFlag(int lockFlag, String description) {
        this.lockFlag = lockFlag;
        this.description = description;
    }

    public int value(){
        return this.lockFlag;
    }
}
