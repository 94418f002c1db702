/*
 * Abandon flags as string codes read through value(): DEFAULT is "0", and the two batch variants
 * are "1" and "2".
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * @Description：   作废标识
 */
public enum AbandonFlag {

    DEFAULT("0"),
    BATCH_INNER("1"),
    BATCH_OUTER("2");

    private final String flag;

    AbandonFlag(String flag) {
        this.flag = flag;
    }

    public String value() {
        return flag;
    }
}
