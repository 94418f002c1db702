/*
 * Relation status where 1 is normal and 0 deleted, the reverse of declaration order. Accessors are
 * value() and description(), and it is not a ValueEnum.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 发票与业务单明细关系的状态
 */
public enum InvoiceBillRelationStatus {

    NORMAL(1, "正常"),

    DELETED(0, "已删除");

    private final Integer value;

    private final String description;

    InvoiceBillRelationStatus(Integer value, String description) {
        this.value = value;
        this.description = description;
    }

    public Integer value() {
        return value;
    }

    public String description() {
        return description;
    }
}
