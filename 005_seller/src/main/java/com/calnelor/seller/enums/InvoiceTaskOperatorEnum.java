/*
 * Flags an invoice task as normal (0) or preprocessing (1); valueOf and name() use the lowercase
 * constant names.
 */
package com.calnelor.seller.enums;

public enum InvoiceTaskOperatorEnum{
    /**
     * 正常
     */
    normal(0,"正常"),

    /**
     * 预处理
     */
    operator(1,"预处理");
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
