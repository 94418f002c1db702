/*
 * Lists the ways an issuing result is written back to the business bill, with each constant
 * pairing a string code and a description.
 */
package com.calnelor.seller.invoice.client.model;

/**
 * 开具结果回写业务单的方式
 */
public enum IssueWriteBackMethodEnum {

    DIRECT("1", "直接开具"),
    INVOICE_IS_DRAW_OUT("2", "发票由业务单开出"),
    INVOICE_MATCHED_NOT_USING_BILL("3", "发票匹配且不占用业务单"),
    ORIGIN_INVOICE_IS_DRAW_OUT("4", "原蓝票由业务单开出");

    private final String value;
    private final String description;

    IssueWriteBackMethodEnum(final String value, final String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * Returns the string code, for example "2" for INVOICE_IS_DRAW_OUT, which differs from
     * ordinal(), which would give 1.
     */
    public String value() {
        return this.value;
    }

    public String description() {
        return this.description;
    }
}
