/*
 * Maps each abandon mode to the string flag stored for it, read back through value().
 */
package com.calnelor.seller.enums;

public enum AbandonFlag {
    DEFAULT("0"),
    BATCH_INNER("1"),
    BATCH_OUTER("2");

    private final String flag;

    private AbandonFlag(String flag) {
        this.flag = flag;
    }

    public String value() {
        return flag;
    }
}
