/*
 * Actions that can be taken on an invoice, numbered "1" to "9", with a strict lookup by code.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum InvoiceAction {

    REDFlUSH("1", "红冲"),
    ABANDON("2", "作废"),
    LOCK("3", "锁定"),
    UNLOCK("4", "解锁"),
    DOWNLOAD_EXPORT("5", "下载导出"),
    PRINT("6", "打印"),
    PRINT_SALES("7", "打印销货清单"),
    APPLY_FEFUND("8", "申请退票"),
    REJECT("9", "驳回");

    private final String action;
    private final String desc;

    /**
     * The first parameter, though named color, is the action code.
     */
    InvoiceAction(String color, String desc) {
        this.action = color;
        this.desc = desc;
    }

    public String value() {
        return this.action;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Matches the exact string, so "6" gives PRINT. Null or "10" throws a RuntimeException.
     */
    public static InvoiceAction fromValue(String value) {
        return Arrays.stream(InvoiceAction.values()).filter(s -> s.value().equals(value)).findAny().orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
