/*
 * Names the three kinds of print content as the string codes "0", "1" and "2". Unlike the other
 * enums here, it has no reverse lookup.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum  PrintContentType {
    /**
     * 发票销货清单
     */
    INVOICE_SELL_LIST("0"),
    /**
     * 发票
     */
    INVOICE("1"),
    /**
     * 销货清单
     */
    SELL_LIST("2");

    private String value;

    PrintContentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
