/*
 * Audit mode coded as the strings "1" (inner) and "2" (gateway). It is read through value() and
 * description() rather than getters, and is not a ValueEnum.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 发票审核方式: 内部审核或网关审核
 */
public enum InnerOrGateWayAuditEnum {

    INNER("1", "内部审核"),

    GATEWAY("2", "网关审核");

    private final String value;

    private final String description;

    InnerOrGateWayAuditEnum(String value, String description) {
        this.value = value;
        this.description = description;
    }

    public String value() {
        return value;
    }

    public String description() {
        return description;
    }
}
