/*
 * Lists the two ways detail lines can be ordered into invoices, each carrying the code string that
 * value() returns.
 */
package com.calnelor.phoenix.split.constant;

/**
 * 发票明细顺序
 */
public enum InvoiceItemOrder {
    /**
     * 顺序优先：按单据明细顺序依次生成
     */
    ITEM_NO_ORDER("0"),
    /**
     * 张数优先：按金额从大到小组合，发票张数最少
     */
    MINIMUM_INVOICES("1");

    private final String value;

    InvoiceItemOrder(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
