/*
 * Maps the five-line and eight-line invoice templates to their line count, returned as a boxed
 * Byte.
 */
package com.calnelor.phoenix.split.constant;

/**
 * 票面模板：每张发票 5 行或 8 行明细
 */
public enum PreInvoiceTemplateVersionStatus {
    FIVE((byte) 5),
    EIGHT((byte) 8);

    private final Byte value;

    PreInvoiceTemplateVersionStatus(Byte value) {
        this.value = value;
    }

    public Byte getValue() {
        return value;
    }
}
