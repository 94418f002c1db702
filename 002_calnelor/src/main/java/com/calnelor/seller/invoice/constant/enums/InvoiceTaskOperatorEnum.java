/*
 * Task operator kinds with Integer types, 0 for normal and 1 for operator, read through value().
 */
package com.calnelor.seller.invoice.constant.enums;

public enum InvoiceTaskOperatorEnum {
    /**
     * 0 默认,正常
     */
    normal(0, "正常"),
    /**
     * 1 预处理
     */
    operator(1, "预处理");

    private Integer type;
    private String desc;

    InvoiceTaskOperatorEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer value() {
        return type;
    }

}
