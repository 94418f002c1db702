/*
 * Gives the split outcome codes. SUCCESS is 1 and FAIL is 2 despite their declaration order, so
 * persist value(), not ordinal().
 */
package com.calnelor.seller.invoice.constants.enums;

public enum SplitResult {

    PROCESSING(0,"处理中"),

    FAIL(2,"拆票失败"),

    SUCCESS(1,"拆票成功");

    private final int type;
    private final String description;

    SplitResult(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public int value(){
        return type;
    }

}
