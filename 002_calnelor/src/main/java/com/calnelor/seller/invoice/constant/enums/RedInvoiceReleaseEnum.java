/*
 * Lists four rules, coded 1 to 4, for what may be issued again after an invoice is red-flushed.
 * Codes 2 and 4 carry the same Chinese text and differ only in constant name. fromValue turns a
 * code back into its rule.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum RedInvoiceReleaseEnum {

    /**
     * 1.红冲后可对预制发票再次开具
     **/
    ABANDON_INVOICE_RELEASE_PRE_INVOICE(1, "红冲后可对预制发票再次开具"),


    /**
     * 2.红冲后可对业务单明细再次选择并开具
     **/
    ABANDON_INVOICE_RELEASE_BILL_ITEM(2, "红冲后可对业务单明细再次选择并开具"),

    /**
     * 3.红冲后无法再次开具
     **/
    ABANDON_INVOICE_NOT_RELEASE(3, "红冲后无法再次开具"),

    /**
     * 4.红冲后可对业务单明细再次选择并开具
     **/
    ABANDON_INVOICE_RELEASE_BILL(4, "红冲后可对业务单明细再次选择并开具");


    private final int value;
    private final String text;


    RedInvoiceReleaseEnum(final int value, final String text) {
        this.value = value;
        this.text = text;
    }

    /**
     * Boxes the stored int, so callers get an Integer that is never null.
     */
    public Integer value() {
        return value;
    }

    public String getText() {
        return text;
    }


    public static RedInvoiceReleaseEnum fromValue(final Integer value) {
        // The null check comes first because calling intValue on null would throw
        // NullPointerException. fromValue(3) gives ABANDON_INVOICE_NOT_RELEASE, and fromValue(5)
        // throws RuntimeException.
        if (value == null) {
            throw new RuntimeException("错误的类型");
        }
        return Arrays.stream(values()).filter(s -> s.value().intValue() == value.intValue()).findAny().orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
