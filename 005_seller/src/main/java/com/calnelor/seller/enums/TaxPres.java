/*
 * Encodes whether a preferential policy applies as the string flag "1" or "0", with a description.
 */
package com.calnelor.seller.enums;

/**
 * 是否享受优惠政策
 */
public enum TaxPres {
    SHARE("1", "享受"),
    NOT_SHARE("0", "不享受");
    private final String flag;
    private final String description;

    TaxPres(String flag, String description) {
        this.flag = flag;
        this.description = description;
    }

    public String description() {
        return description;
    }

    public String value() {
        return flag;
    }
}
