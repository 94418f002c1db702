/*
 * Maps a flag string to the one-character code kept in description. Any unknown flag falls back to
 * NONE and returns an empty string.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.stream.Stream;

public enum MidZeroTaxs {
    ZERO("RETREAT","0"),
    ONE("FREE","1"),
    TWO("NO_TAX","2"),
    THREE("COMMON","3"),
    NONE("A","");

    private final String flag;

    private final String description;

    MidZeroTaxs(String flag,String description){
        this.flag = flag;
        this.description = description;
    }

    public String description(){
        return description;
    }

    public String value(){
        return flag;
    }

    public static String descriptionFromValue(String value){
        // Calls equals on each flag, so null is handled. "FREE" gives "1", while null, "free" or
        // "A" give "".
        return Stream.of(MidZeroTaxs.values())
                .filter(t->t.value().equals(value))
                .findFirst().orElse(NONE).description();
    }

}
