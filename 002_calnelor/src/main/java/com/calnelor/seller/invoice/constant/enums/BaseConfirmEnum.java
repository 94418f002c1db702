/*
 * Two-way choice between updating (1) and confirming (0), each with a Chinese description, read
 * through value() and description().
 */
package com.calnelor.seller.invoice.constant.enums;

public enum BaseConfirmEnum {
    UPDATE(1, "修改"), CONFIRM(0, "确认");

    private final Integer type;
    private final String description;
    BaseConfirmEnum(Integer type, String desc) {
        this.type = type;
        this.description = desc;
    }

    public Integer value() {
        return this.type;
    }

    public String description() {
        return this.description;
    }
}
