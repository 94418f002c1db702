/*
 * Each kind of change carries an int code of 1, 2 or 3, exposed by value(), and a description.
 * name() and valueOf use the constant names exactly as cased.
 */
package com.calnelor.seller.invoice.client.model.update;

/**
 * 预制发票修改类型
 */
public enum UpdateType {

    UPDATE_TITLE(1, "修改抬头"),
    update_company(2, "修改销方公司信息"),
    update_person(3, "修改开票人信息");

    private final int value;
    private final String description;

    UpdateType(final int value, final String description) {
        this.value = value;
        this.description = description;
    }

    public int value() {
        return this.value;
    }

    public String description() {
        return this.description;
    }
}
