/*
 * Each constant carries a fixed integer code and a text. Nothing maps a code back to a constant,
 * so code that reads a stored code must compare it with value() itself.
 */
package com.calnelor.seller.invoice.client.model;

/**
 * 通知业务单时的业务单释放方式
 */
public enum BillReleaseType {

    NOT_RELEASE(0, "不释放业务单"),
    RELEASE(1, "释放业务单"),
    REVERT_RELEASE(2, "撤销释放业务单");

    private final Integer value;
    private final String description;

    BillReleaseType(final int value, final String description) {
        this.value = value;
        this.description = description;
    }

    public Integer value() {
        return this.value;
    }

    public String description() {
        return this.description;
    }
}
