/*
 * Numbers terminal kinds from 1 to 5 and converts between the number and the constant.
 */
package com.calnelor.seller.config.core.enums;

import java.util.ArrayList;
import java.util.List;

public enum TerminalType {
    CLIENT(1),
    SERVER(2),
    ACCOUNT_SERVER(3),
    BLOCK_CHAIN(4),
    Ukey(5);

    private int value;

    TerminalType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }

    /**
     * Returns the values as decimal strings in declaration order: "1", "2", "3", "4", "5".
     */
    public static List<String> getValues() {
        List<String> list = new ArrayList<>();
        TerminalType[] types = TerminalType.values();
        for (TerminalType type : types) {
            list.add(String.valueOf(type.value));
        }
        return list;
    }

    /**
     * The Integer argument is unboxed for the == comparison, so a null value throws
     * NullPointerException before any match. A number with no constant, such as 6, throws
     * IllegalArgumentException naming that value.
     */
    public static TerminalType formValue(final Integer value) {
        for (TerminalType terminalType : values()) {
            if (value == terminalType.value) {
                return terminalType;
            }
        }
        throw new IllegalArgumentException(String.format("TerminalType value = [%s] is invalid!", value));
    }
}
