/*
 * Codes whether an invoice is ordinary (0) or virtual, split into using (1) and not-using (2)
 * states.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum VirtualFlag {

    // 普通发票
    NO(0),
    // 虚拟发票-使用状态
    YES_USING_STATUS(1),
    // 虚拟发票-未使用状态
    YES_NOT_USING_STATUS(2),;

    private final int type;

    VirtualFlag(int type) {
        this.type = type;
    }

    public int value() {
        return this.type;
    }

    /**
     * 是否为合法的虚拟标志
     */
    public static boolean isValid(int type) {
        // Accepts only 0, 1 and 2; any other code returns false.
        for (VirtualFlag splitType : VirtualFlag.values()) {
            if (splitType.value() == type) {
                return true;
            }
        }
        return false;
    }
}
