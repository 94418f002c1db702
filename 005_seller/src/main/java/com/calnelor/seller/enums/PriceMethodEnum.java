/*
 * Tells whether prices include tax ("1") or exclude it ("0"), returned by value() as a string.
 */
package com.calnelor.seller.enums;

public enum PriceMethodEnum {

    /**
     * 含税
     */
    TAX_INCLUDED("1"),

    /**
     * 不含税
     */
    EXCLUDING_TAX("0");


    private final String type;

    PriceMethodEnum(String type) {
        this.type = type;
    }


    public String value() {
        return type;
    }
}
