/*
 * Gives five terminal kinds the int codes 1 to 5 and turns a code back into its constant.
 */
package com.calnelor.seller.enums;

public enum TerminalType {

    CLIENT(1),
    SERVER(2),
    ACCOUNT_SERVER(3),//账号系统自建
    BLOCK_CHAIN(4),//区块链
    UKEY(5);

    private int value;

    TerminalType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The Integer argument is unboxed for the comparison, so null throws NullPointerException;
     * formValue(5) gives UKEY, and 6 throws IllegalArgumentException.
     */
    public static TerminalType formValue(Integer value) {
        for (TerminalType terminalType : TerminalType.values()) {
            if (value == terminalType.value) {
                return terminalType;
            }
        }

        throw new IllegalArgumentException(String.format("TerminalType value = [%s] is invalid!", value));
    }
}
