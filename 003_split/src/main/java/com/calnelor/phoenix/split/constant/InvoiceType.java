/*
 * Lists the invoice types, each with the short code that value() returns.
 */
package com.calnelor.phoenix.split.constant;

/**
 * 发票类型
 */
public enum InvoiceType {
    NORMAL("c"),
    ELECTRONIC("ce"),
    NORMAL_ROLL("ju");

    private final String value;

    InvoiceType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
