/*
 * Stand-in for ImmediateCAndREnum of the maker's invoice transfer library: the immediate
 * collection-and-refund (VAT refund) kinds of an all-electric invoice line, by code and text.
 */
package com.calnelor.invoice.transfer.enums;

import lombok.Getter;

import java.util.Arrays;
import java.util.Objects;

@Getter
public enum ImmediateCAndREnum {
    UNKNOWN(null, null),
    EMPTY("", ""),
    REFUND_30("01", "30%"),
    REFUND_50("02", "50%"),
    REFUND_70("03", "70%"),
    REFUND_100("04", "100%");

    private final String code;
    private final String text;

    ImmediateCAndREnum(String code, String text) {
        this.code = code;
        this.text = text;
    }

    /** The kind of a code; UNKNOWN when no kind has it. */
    public static ImmediateCAndREnum getImmediateCAndR(String code) {
        return Arrays.stream(values()).filter(e -> e != UNKNOWN && Objects.equals(e.code, code)).findFirst().orElse(UNKNOWN);
    }
}
