/*
 * Event kinds for seller invoice notifications, each carrying a snake_case code string.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum InvSellerInvoiceNotifyEventType {
    /**
     * 作废
     */
    INVOICE_ABANDON("invoice_abandon"),
    /**
     * 开票
     */
    INVOICE_MAKE_OUT("invoice_make_out"),
    /**
     * 开票失败
     */
    INVOICE_MAKE_OUT_FAIL("invoice_make_out_fail"),
    /**
     * 红冲
     */
    INVOICE_RED_FLUSH("invoice_red_flush");
    /**
     * The code is the constant name in lower case, for example "invoice_red_flush" for
     * INVOICE_RED_FLUSH.
     */
    private String code;

    InvSellerInvoiceNotifyEventType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
