/*
 * Maps terminal kinds to integer codes and converts codes back, either strictly with formValue or
 * leniently with getEnumByValue.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Optional;

import org.apache.commons.lang3.EnumUtils;

public enum TerminalType {

    /**
     * 默认
     */
    DEFAULT(0),

    /**
     * 客户端
     */
    CLIENT(1),

    /**
     * 服务端
     */
    SERVER(2),

    /**
     * 协议端
     */
    ACCOUNT_SERVER(3),

    /**
     * 区块链
     */
    BLOCK_CHAIN(4),

    /**
     * U盾
     */
    UKEY(5),

    /**
     * 自然人税务系统
     */
    NATURAL_SYSTEM(9);

    private int value;

    TerminalType(int value) {
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * Scans the constants in declaration order; a code outside 0-5 and 9, such as 6, throws
     * IllegalArgumentException, and a null argument fails with NullPointerException when it is
     * unboxed for the comparison.
     */
    public static TerminalType formValue(Integer value) {
        for (TerminalType terminalType : TerminalType.values()) {
            if (value == terminalType.getValue()) {
                return terminalType;
            }
        }

        throw new IllegalArgumentException(String.format("TerminalType value = [%s] is invalid!", value));
    }

    /**
     * Lenient form: a null or unknown code yields an empty Optional instead of an exception.
     */
    public static Optional<TerminalType> getEnumByValue(Integer value) {
        if (null == value) {
            return Optional.empty();
        }
        return EnumUtils.getEnumList(TerminalType.class).stream()
                .filter(r -> r.getValue() == value)
                .findFirst();
    }
}
