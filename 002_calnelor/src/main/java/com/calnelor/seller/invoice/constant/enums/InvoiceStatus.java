/*
 * Invoice statuses with Integer codes; ABANDON is 0 and NORMAL is 1, so code order differs from
 * declaration order.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum InvoiceStatus {
    NORMAL(1,"正常"),
    ABANDON(0,"作废"),
    PENDING(2,"待处理"),
    REDED(3,"已红冲");

    private final Integer status;
    private final String desc;

    InvoiceStatus(Integer status, String desc){
        this.status = status;
        this.desc = desc;
    }

    public Integer value() {
        return this.status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Takes a String and compares it with the Integer's decimal text: fromValue("3") gives REDED,
     * while "03" or null throws RuntimeException.
     */
    public static InvoiceStatus fromValue(String value){
        return Arrays.stream(InvoiceStatus.values())
                .filter(s -> s.value().toString().equals(value))
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
