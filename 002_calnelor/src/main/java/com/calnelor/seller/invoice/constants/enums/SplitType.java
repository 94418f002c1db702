/*
 * Gives each split kind a fixed integer code and checks raw integers against those codes.
 */
package com.calnelor.seller.invoice.constants.enums;

public enum SplitType {

    MANUAL(0), // 人工拆分

    AUTO(1), // 自动拆分

    VIR_AUTO(2) // 虚拟自动拆分

    ;

    private final int type;

    SplitType(int type) {
        this.type = type;
    }

    public int value() {
        return type;
    }

    /**
     * Scans every constant, so 2 matches VIR_AUTO and gives true, while 3 gives false.
     */
    public static boolean isValid(int type) {
        for (SplitType splitType : SplitType.values()) {
            if (splitType.value() == type) {
                return true;
            }
        }

        return false;
    }
}
