/*
 * Pre-invoice notification event kinds, each carrying the snake-case code returned by getCode.
 */
package com.calnelor.seller.enums;

public enum InvSellerPreInvoiceNotifyEventType {

    GENERATE_PRE_INVOICE("generate_pre_invoice"),//拆票
    GENERATE_INVOICE("generate_invoice"),//合票
    DELETE_PRE_INVOICE("delete_pre_invoice");//废弃预制发票

    private String code;

    InvSellerPreInvoiceNotifyEventType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
