/*
 * Maps terminal kinds to the integer codes 1 to 5 and converts between codes and constants.
 */
package com.calnelor.seller.config.constants;

import java.util.ArrayList;
import java.util.List;

public enum TerminalType {

    CLIENT(1),

    SERVER(2),

    ACCOUNT_SERVER(3),

    BLOCK_CHAIN(4),

    Ukey(5);


    TerminalType(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }

    /**
     * Returns each code as a decimal string in declaration order, giving ["1","2","3","4","5"].
     */
    public static List<String> getValues() {
        List<String> list = new ArrayList<>();
        TerminalType[] types = TerminalType.values();
        for (TerminalType type : types) {
            list.add(String.valueOf(type.value));
        }
        return list;
    }
    public static TerminalType formValue(Integer value) {
        for (TerminalType terminalType : TerminalType.values()) {
            // The Integer argument is unboxed for this comparison, so a null value throws
            // NullPointerException instead of reaching the IllegalArgumentException below.
            if (value == terminalType.value) {
                return terminalType;
            }
        }

        throw new IllegalArgumentException(String.format("TerminalType value = [%s] is invalid!", value));
    }
}
