/*
 * Maps invoice actions to string codes and labels, and fromValue turns a code back into its
 * action.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

/**
 * 发票操作
 *
 */
public enum InvoiceAction {


    //红冲
    REDFlUSH("1","红冲"),
    //作废
    ABANDON("2","作废"),
    //锁定 解锁
    LOCK("3","锁定"),
    /**
     * Codes skip 5, so fromValue("5") throws.
     */
    UNLOCK("4","解锁"),
    // 打印 按发票维度需要的
    PRINT("6","打印"),
    // 打印销货清单 按发票维度
    PRINT_SALES("7","打印销货清单"),
    // 申请退票
    APPLY_FEFUND("8","申请退票"),
    REJECT("9","驳回");


    InvoiceAction(String color,String desc) {
        this.action = color;
        this.desc = desc;
    }

    private final String action;
    private final String desc;

    public String value() {
        return this.action;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Uses equals on each stored code, so a null or unknown code throws a RuntimeException rather
     * than returning null; findAny is enough because the codes are distinct.
     */
    public static InvoiceAction fromValue(String v) {
        return Arrays.stream(InvoiceAction.values())
                .filter(s -> s.value().equals(v))
                .findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));
    }

}
