/*
 * Record statuses for invoices with integer codes 0, 1, 2, 4, 5 and 9; codes 3, 6, 7 and 8 have no
 * constant.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

public enum InvoiceStatus {
    NORMAL(1,"正常"),
    ABANDON(0,"作废"),


    /**
     * 待处理
     */
    PENDING(2,"待处理"),

    /**
     * 审批驳回
     */
    AUDIT_REJECTED(4, "审批驳回"),

    /**
     * 审批通过
     */
    AUDIT_PASS(5, "审批通过"),

    /**
     *删除
     */
    DELETE(9,"删除");

    private final Integer status;

    private final String desc;

    InvoiceStatus(Integer status, String desc) {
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
     * Takes the code as a string and compares it with each code's decimal text, so "4" gives
     * AUDIT_REJECTED while "04", " 4" or null throw RuntimeException.
     */
    public static InvoiceStatus fromValue(String value) {
        return Arrays.stream(InvoiceStatus.values())
                .filter(s -> s.value().toString().equals(value))
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
