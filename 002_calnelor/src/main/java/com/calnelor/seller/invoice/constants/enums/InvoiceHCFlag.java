/*
 * Maps the integer red-reversal flags on invoice records to constants. The declaration order
 * differs from the numeric codes, so use value(), not ordinal().
 */
package com.calnelor.seller.invoice.constants.enums;

import java.util.Arrays;

/**
 * 发票表的红冲标记枚举
 *正常:0
 *待全部红冲:1
 *待部分红冲: 2
 *已全部红冲:3
 *已部分红冲: 4
 *红冲发票: 5
 */
public enum InvoiceHCFlag {

    NORMAL(0,"正常"),
    WAIT_ALL_HC(1,"待红冲"),
    ALREADY_ALL_HC(3,"已红冲"),
    WAIT_SOME_HC(2,"待部分红冲"),
    HC_INVOICE(5,"红冲票"),
    ALREADY_SOME_HC(4,"已部分红冲");

    private final int flag;
    private final String desc;

    InvoiceHCFlag(int flag, String desc) {
        this.flag = flag;
        this.desc = desc;
    }
    public Integer value(){
        return flag;
    }

    public String description(){
        return desc;
    }

    public static InvoiceHCFlag fromValue(int value){
        // Searches the constants in order for a matching code, and an unknown code such as 6
        // throws a RuntimeException.
        return Arrays.stream(values()).filter(s -> s.value() == value).findAny().orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
