/*
 * Discount roles of an invoice line, exposed through ValueEnum as the string codes "0", "1" and
 * "2"; this enum defines no lookup from a code back to a constant.
 */
package com.calnelor.seller.invoice.constant.enums;

import com.calnelor.seller.enums.ValueEnum;

public enum InvoiceItemDiscountFlag implements ValueEnum<String> {
    /** 无折扣明细 */
    NO_DISCOUNT("0", "无折扣明细"),
    /** 折扣明细 */
    DISCOUNT("1", "折扣明细"),
    /** 被折扣明细 */
    DISCOUNT_BY("2", "被折扣明细");

    private String value;

    private String description;

    InvoiceItemDiscountFlag(final String value, final String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * Returns the stored code, for example "2" for DISCOUNT_BY.
     */
    @Override
    public String getValue() {
        return this.value;
    }

    public String getDescription() {
        return description;
    }
}
