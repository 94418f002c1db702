/*
 * Red-flush states of an invoice as string codes. Declaration order differs from code order ("3"
 * comes before "2"), so rely on value(), not ordinal().
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum InvoiceRedFlag {
    NORMAL("0","正常"),//正常
    WAIT_ALL_RED("1","待红冲"),//待红冲
    ALREADY_ALL_RED("3","已红冲"),//已红冲
    WAIT_SOME_RED("2","待部分红冲"),//待部分红冲
    RED_FLUSH("5","红冲票"),//红冲票（全额/部分）
    ALREADY_SOME_RED("4","已部分红冲");//已部分红冲

    private final String redFlag;
    private final String desc;

    InvoiceRedFlag(String redFlag, String desc){
        this.redFlag = redFlag;
        this.desc = desc;
    }

    public String value() {
        return this.redFlag;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Exact string match: fromValue("5") gives RED_FLUSH, while null or an unknown code throws
     * RuntimeException.
     */
    public static InvoiceRedFlag fromValue(String value){
        return Arrays.stream(InvoiceRedFlag.values())
                .filter(s -> s.value().equals(value))
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
