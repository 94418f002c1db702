/*
 * Lists four integer-coded rules for what may be issued again after an invoice is red-flushed,
 * each with a display text; fromValue turns a stored code back into its constant.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

public enum  RedInvoiceReleaseEnum {


    ABANDON_INVOICE_RELEASE_PRE_INVOICE(1, "红冲后可对预制发票再次开具"),
    ABANDON_INVOICE_RELEASE_BILL_ITEM(2, "红冲后可对业务单明细再次选择并开具"),
    ABANDON_INVOICE_NOT_RELEASE(3, "红冲后无法再次开具"),
    ABANDON_INVOICE_RELEASE_BILL(4, "红冲后可对业务单明细再次选择并开具");


    private final int value;

    private final String text;

    RedInvoiceReleaseEnum(int value, String text) {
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
     * Compares unboxed ints, so fromValue(4) gives ABANDON_INVOICE_RELEASE_BILL; null and unknown
     * codes both end in a RuntimeException, and codes 2 and 4 carry the same text.
     */
    public static RedInvoiceReleaseEnum fromValue(Integer value) {
        if (value == null) throw new RuntimeException("错误的类型");
        return Arrays.stream(RedInvoiceReleaseEnum.values()).filter(s -> s.value().intValue() == value.intValue()).findAny().orElseThrow(() -> new RuntimeException("错误的类型"));
    }

}
