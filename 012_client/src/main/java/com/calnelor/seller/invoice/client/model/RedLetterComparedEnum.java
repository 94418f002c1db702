/*
 * Lists the four outcomes of a red-letter info comparison, each with a string code "1" to "4" and
 * a description, and maps a code back to its description or constant by a linear scan.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.stream.Stream;

/**
 * 红字信息比对结果
 */
public enum RedLetterComparedEnum {

    /**
     * 一致可开票
     */
    CONSISTENT_CAN_ISSUE("1", "一致可开票"),
    /**
     * 不一致可开票
     */
    NOT_CONSISTENT_CAN_ISSUE("2", "不一致可开票"),
    /**
     * 不一致不可开票
     */
    NOT_CONSISTENT_NOT_ISSUE("3", "不一致不可开票"),
    /**
     * 一致待确定可开票
     */
    PENDING_CONSISTENT_CAN_ISSUE("4", "一致待确定可开票"),
    ;


    private final String code;
    private final String description;

    RedLetterComparedEnum(String code, String desc) {
        this.code = code;
        this.description = desc;
    }

    public String value() {
        return this.code;
    }

    public String description() {
        return this.description;
    }

    /**
     * Returns the description for a code, e.g. "3" gives 不一致不可开票; an unknown or null code gives
     * null, since equals never matches null.
     */
    public static String getRedLetterComparedDescBy(String value) {
        return Stream.of(values())
                .filter(r -> r.value().equals(value))
                .map(RedLetterComparedEnum::description)
                .findFirst()
                .orElse(null);
    }

    /**
     * Uses the same scan as above but yields the constant itself, or null when no code matches.
     */
    public static RedLetterComparedEnum from(final String value) {
        return Stream.of(RedLetterComparedEnum.values())
                .filter(r -> r.value().equals(value))
                .findFirst()
                .orElse(null);
    }
}
