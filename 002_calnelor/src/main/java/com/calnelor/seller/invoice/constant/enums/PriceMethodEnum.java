/*
 * Maps the two price modes, tax-included and tax-excluded, to the string codes "1" and "0" that
 * value() returns.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum  PriceMethodEnum {
    /**
     * 含税价格
     */
    TAX_INCLUDED("1"),

    /**
     * 不含税价格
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
