/*
 * Pairs zero-tax flag strings with their Chinese descriptions and looks up a description by flag.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.stream.Stream;

public enum ZeroTaxs {
    ZERO("0", "出口退税"),
    ONE("1", "免税"),
    TWO("2", "不征税"),
    THREE("3", "普通0税率"),
    NONE("A", "非0税率");

    private final String flag;

    private final String description;

    ZeroTaxs(String flag, String description) {
        this.flag = flag;
        this.description = description;
    }

    public String description() {
        return this.description;
    }

    public String value() {
        return this.flag;
    }

    /**
     * A null or unmatched flag falls back to NONE, so descriptionFromValue("9") returns the
     * non-zero-rate description instead of failing.
     */
    public static String descriptionFromValue(String value) {
        return Stream.of(ZeroTaxs.values())
                .filter(t -> t.value().equals(value))
                .findFirst().orElse(NONE)
                .description();
    }
}
