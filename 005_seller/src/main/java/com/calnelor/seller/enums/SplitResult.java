/*
 * Gives four split outcomes int codes; declaration order differs from code order, so compare
 * value() rather than ordinal().
 */
package com.calnelor.seller.enums;

public enum SplitResult {
    PROCESSING(0,"处理中"),
    FAIL(2,"拆票失败"),
    SUCCESS(1,"拆票成功"),
    REPETITION(3,"重新拆票");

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
