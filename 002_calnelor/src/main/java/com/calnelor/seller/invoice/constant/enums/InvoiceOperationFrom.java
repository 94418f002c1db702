/*
 * Sources of an invoice operation keyed by int codes, where NONE (0) doubles as the fallback.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

/**
 * 发票操作来源
 *
 */
public enum InvoiceOperationFrom {
    /**
     * 错误出现的来源, 默认的
     */
    NONE(0, "错误来源"),

    /**
     * 业务系统操作的
     */
    ERP(1, "业务系统"),

    /**
     * 进项操作
     */
    PURCHASER(2, "进项"),
    ;

    private final int value;
    private final String desc;

    InvoiceOperationFrom(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int value() {
        return value;
    }

    public String description() {
        return desc;
    }

    /**
     * Never throws: an unknown code such as 5 returns NONE, so callers cannot tell it apart from
     * an explicit 0.
     */
    public static InvoiceOperationFrom of(int value) {
        return Arrays.stream(InvoiceOperationFrom.values())
                .filter(s -> s.value() == value)
                .findFirst()
                .orElse(NONE);
    }
}
