/*
 * Lists whether a voided invoice may be issued again and in what way, each option with an integer
 * code and a Chinese description; fromValue turns a stored code back into its constant.
 */
package com.calnelor.seller.enums;

/**
 * 作废发票是否能开具
 */

public enum AbandonInvoiceReleaseEnum {
    ABANDON_INVOICE_RELEASE_PRE_INVOICE(1, "作废后可对预制发票再次开具"),
    ABANDON_INVOICE_RELEASE_BILL_ITEM(2, "作废后可对业务单明细再次选择并开具"),
    ABANDON_INVOICE_NOT_RELEASE(3, "作废后无法再次开具"),
    ABANDON_INVOICE_RELEASE_BILL(4, "作废后可对业务单明细再次选择并开具");


    private final int value;
    private final String text;

    private AbandonInvoiceReleaseEnum(int value, String text) {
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
     * Scans values() in declaration order and returns the first constant whose code matches, so
     * fromValue(3) gives ABANDON_INVOICE_NOT_RELEASE; null or any code outside 1 to 4 throws
     * RuntimeException instead of returning null.
     */
    public static AbandonInvoiceReleaseEnum fromValue(Integer value) {
        if(value == null){
            throw new RuntimeException("错误的类型");
        }
        AbandonInvoiceReleaseEnum result = null;
        for (AbandonInvoiceReleaseEnum abandonInvoiceReleaseEnum : AbandonInvoiceReleaseEnum.values()) {
            if (abandonInvoiceReleaseEnum.value() == value) {
                result = abandonInvoiceReleaseEnum;
                break;
            }
        }
        if(result != null){
            return result;
        }
        throw new RuntimeException("错误的类型");
    }
}
