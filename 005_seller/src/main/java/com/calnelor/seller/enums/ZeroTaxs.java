/*
 * Gives each zero-rate kind a one-character string flag and description, and looks up a
 * description from a flag.
 */
package com.calnelor.seller.enums;

import java.util.stream.Stream;

/**
 * 是否零税率
 */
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
        return description;
    }

    public String value() {
        return flag;
    }

    /**
     * Falls back to NONE, so null, an unknown flag or lower-case "a" all give NONE's description,
     * the same as "A"; "3" gives "普通0税率".
     */
    public static String descriptionFromValue(String value) {
        return Stream.of(ZeroTaxs.values())
                .filter(t -> t.value().equals(value))
                .findFirst()
                .orElse(NONE).description();
    }
}
