/*
 * Holds the states of a split-invoice result, each with an integer code and a label.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum SplitResult {

    SPLIT_RESUL_DEAL_REDO(-1,"事务异常,重试拆票结果处理逻辑"),

    PROCESSING(0,"处理中"),

    FAIL(2,"拆票失败"),

    SUCCESS(1,"拆票成功"),

    REPETITION(3,"重新拆票"),

    DELETE(9,"重复拆票批次删除");



    SplitResult(int type,  String description) {
        this.type = type;
        this.description = description;
    }

    private final int type;
    private final String description;

    /**
     * Declaration order differs from the codes (FAIL is 2 but comes before SUCCESS at 1), so use
     * this rather than ordinal().
     */
    public int value() {
        return this.type;
    }

    public String getDescription() {
        return description;
    }
}
