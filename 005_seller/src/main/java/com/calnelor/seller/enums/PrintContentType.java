/*
 * String codes for what is printed at issue time: "0" invoice plus sales list, "1" invoice alone,
 * "2" sales list alone.
 */
package com.calnelor.seller.enums;

/**
 * 开具时打印的内容类型
 *
 */
public enum PrintContentType {

    /**
     * 打印发票+销货清单
     */
    INVOICE_SELL_LIST("0"),

    /**
     * 打印发票
     */
    INVOICE("1"),

    /**
     * 打印销货清单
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
