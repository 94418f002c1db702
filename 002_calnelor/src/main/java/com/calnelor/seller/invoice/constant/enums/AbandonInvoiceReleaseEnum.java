/*
 * Records what can be issued again after an invoice is voided. Each constant pairs an int code
 * from 1 to 4 with a Chinese description, and fromValue turns a stored code back into its
 * constant.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

/**
 * 作废释放枚举
 */
public enum AbandonInvoiceReleaseEnum {
    ABANDON_INVOICE_RELEASE_PRE_INVOICE(1, "作废后可对预制发票再次开具"),
    ABANDON_INVOICE_RELEASE_BILL_ITEM(2, "作废后可对业务单明细再次选择并开具"),
    ABANDON_INVOICE_NOT_RELEASE(3, "作废后无法再次开具"),
    ABANDON_INVOICE_RELEASE_BILL(4, "作废后可对业务单明细再次选择并开具");
    private final int value;
    private final String text;

    AbandonInvoiceReleaseEnum(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public Integer value() {
        return value;
    }

    public String getText() {
        return text;
    }

    /**
     * Null, or any code outside 1 to 4, throws RuntimeException. The comparison uses intValue, so
     * fromValue(2) returns ABANDON_INVOICE_RELEASE_BILL_ITEM.
     */
    public static AbandonInvoiceReleaseEnum fromValue(Integer value) {
        if (value == null) {
            throw new RuntimeException("错误的类型");
        }
        return Arrays.stream(AbandonInvoiceReleaseEnum.values()).filter(s -> s.value().intValue() == value.intValue())
                .findAny().orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
