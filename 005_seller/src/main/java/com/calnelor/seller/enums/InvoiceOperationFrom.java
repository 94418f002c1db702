/*
 * Operation source held as the int codes 0 to 2, with NONE as the fallback for unmatched codes.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

public enum InvoiceOperationFrom {

    NONE(0, "错误来源"),

    ERP(1, "业务系统"),

    PURCHASER(2, "进项")
    ;

    private final int value;

    private final String desc;

    InvoiceOperationFrom(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int value() {
        return value;
    }

    public String description() {
        return desc;
    }

    /**
     * Never throws: 2 gives PURCHASER, and any unmatched code such as 3 gives NONE. Callers
     * therefore cannot tell code 0 apart from an unknown code.
     */
    public static InvoiceOperationFrom of(int value) {
        return Arrays.stream(InvoiceOperationFrom.values()).filter(s -> s.value() == value)
                .findFirst()
                .orElse(NONE);
    }

}
