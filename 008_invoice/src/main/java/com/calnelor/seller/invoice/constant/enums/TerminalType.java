/*
 * Lists terminal kinds with int codes that skip 6 to 8, and offers two lookups by code.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;

public enum TerminalType {

    DEFAULT(0),
    CLIENT(1),
    SERVER(2),
    ACCOUNT_SERVER(3),
    BLOCK_CHAIN(4),
    UKEY(5),
    NATURAL_SYSTEM(9),
    ;

    private int value;

    TerminalType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Unboxes the argument for each comparison, so it must not be null; an unknown code returns
     * null.
     */
    public static TerminalType formValue(Integer value) {
        for (TerminalType terminalType : TerminalType.values()) {
            if (value == terminalType.value) {
                return terminalType;
            }
        }
        return null;
    }

    /**
     * A null-safe form of formValue that reports a miss as an empty Optional instead of null.
     */
    public static Optional<TerminalType> getEnumByValue(Integer value) {
        if (null == value) {
            return Optional.empty();
        }
        return EnumUtils.getEnumList(TerminalType.class)
                .stream()
                .filter(r -> r.getValue() == value)
                .findFirst();
    }
}
