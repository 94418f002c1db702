/*
 * Selects general printing or printing through the tax control device, keyed by "general_print"
 * and "taxplate_print".
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

public enum PrintType {

    /**
     * 通用打印
     */
    GENERAL_PRINT("general_print","通用打印"),

    /**
     * 税盘（税控）打印
     */
    TAXPLATE_PRINT("taxplate_print","税盘（税控）打印");

    private final String printType;

    private final String desc;

    PrintType(String printType, String desc) {
        this.printType = printType;
        this.desc = desc;
    }

    public String value() {
        return printType;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Exact, case-sensitive match on the type string; null or any unlisted string throws
     * RuntimeException rather than returning null.
     */
    public static PrintType fromValue(String value) {
        return Arrays.stream(PrintType.values())
                .filter(s -> s.value().equals(value))
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));

    }
}
