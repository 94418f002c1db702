/*
 * Flag string for printing: "0" prints unit price and quantity and "1" omits them, so the zero
 * value is the one that prints.
 */
package com.calnelor.seller.enums;

public enum PrintContentFlag {

    /**
     * 打印单价数量
     */
    PRINT_UNIT_PRICE("0", "打印单价数量"),

    /**
     * 不打印单价数量
     */
    PRINT_NONE("1", "不打印单价数量");

    private final String description;

    private final String flag;

    PrintContentFlag(String flag, String description) {
        this.flag = flag;
        this.description = description;
    }

    public String value() {
        return flag;
    }
}
