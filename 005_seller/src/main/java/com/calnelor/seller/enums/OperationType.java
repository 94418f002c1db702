/*
 * Lists invoice operations (issue, issue and print, reversal, print, void, next-number request and
 * split) with integer codes 0 to 6.
 */
package com.calnelor.seller.enums;

public enum OperationType {
    MAKE_INVOICE(0,"开具发票"),
    MAKE_AND_PRINT(1,"开具并打印"),
    HC_INVOICE(2, "红冲发票"),
    PRINT_INVOICE(3,"打印发票"),
    ABANDON_INVOICE(4,"作废发票"),

    /**
     * 请求下一张发票号码
     */
    REQUEST_NEXT_INVOICE(5,"请求下一张发票号码"),

    /**
     * 拆票
     */
    SPLIT_INVOICE(6, "拆票");

    private int value;

    public int getValue() {
        return value;
    }

    OperationType(int value, String description) {
        this.value = value;
    }

    /**
     * Linear scan over codes 0 to 6; any other value throws IllegalArgumentException naming it,
     * e.g. 9 gives "value = [9] for OperationType is invalid".
     */
    public static OperationType fromValue(int value) {
        for (OperationType operationType: OperationType.values()) {
            if (operationType.value == value) {
                return operationType;
            }
        }

        throw new IllegalArgumentException(String.format("value = [%s] for OperationType is invalid", value));
    }
}
