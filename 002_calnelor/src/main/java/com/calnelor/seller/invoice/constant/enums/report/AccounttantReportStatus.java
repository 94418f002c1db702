/*
 * Maps an accountant report's stored integer status to a named constant, with 1 for normal and 0
 * for deleted, each carrying a display text, and lets callers look a constant up from the status
 * written as a string.
 */
package com.calnelor.seller.invoice.constant.enums.report;

import java.util.Arrays;

/**
 * 记账请款单状态  0-已删除, 1-正常
 */
public enum AccounttantReportStatus {
    /**
     * 正常
     */
    NORMAL(1, "正常"),

    /**
     * 已删除
     */
    DELETE(0, "已删除");


    private final Integer status;
    private final String desc;

    AccounttantReportStatus(final Integer status, final String desc) {
        this.status = status;
        this.desc = desc;
    }

    public Integer value() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Matches by comparing each constant's status, as text, with the argument, so "1" gives
     * NORMAL. Null, " 1" or "01" match nothing and raise a RuntimeException instead of returning
     * null.
     */
    public static AccounttantReportStatus fromValue(final String value) {
        return Arrays.stream(AccounttantReportStatus.values()).filter(s -> s.value().toString().equals(value)).findAny().
                orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
