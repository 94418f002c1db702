/*
 * Invoice notification event kinds, each with a lowercase snake-case code returned by getCode. No
 * lookup from code back to constant is defined.
 */
package com.calnelor.seller.enums;

public enum InvSellerInvoiceNotifyEventType {

    INVOICE_ABANDON("invoice_abandon"),
    INVOICE_MAKE_OUT("invoice_make_out"),
    INVOICE_MAKE_OUT_FAIL("invoice_make_out_fail"),
    INVOICE_RED_FLUSH("invoice_red_flush");

    private String code;

    private InvSellerInvoiceNotifyEventType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
