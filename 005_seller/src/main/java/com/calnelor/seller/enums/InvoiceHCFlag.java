/*
 * Red-flush flags held as int codes with descriptions. The codes are not in declaration order and
 * skip 6 to 9.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

/**
 * @Description: 红冲标识type
 */
public enum InvoiceHCFlag {
    NORMAL(0, "正常"),
    WAIT_ALL_HC(1, "待红冲"),
    ALREADY_ALL_HC(3, "已红冲"),
    WAIT_SOME_HC(2, "待部分红冲"),
    HC_INVOICE(5, "红冲票"),
    ALREADY_SOME_HC(4, "已部分红冲"),
    CANNOT_APPLY_REDINFO(10, "不可申请红字信息表");


    private final int flag;

    private final String desc;

    InvoiceHCFlag(int flag, String desc) {
        this.flag = flag;
        this.desc = desc;
    }

    /**
     * Boxes the primitive flag into an Integer.
     */
    public Integer value() {
        return flag;
    }



    public String description() {
        return desc;
    }

    /**
     * Compares unboxed values, so declaration order does not matter: 4 gives ALREADY_SOME_HC and
     * 10 gives CANNOT_APPLY_REDINFO, while 6 throws RuntimeException.
     */
    public static InvoiceHCFlag fromValue(int value) {
        return Arrays.stream(InvoiceHCFlag.values()).filter(s -> s.value().intValue() == value).findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));

    }
}
