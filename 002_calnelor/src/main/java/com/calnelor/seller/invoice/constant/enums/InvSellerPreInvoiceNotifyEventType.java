/*
 * Event kinds for pre-invoice notifications, each carrying a snake_case code.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum InvSellerPreInvoiceNotifyEventType {
    /**
     * 生成预制发票
     */
    GENERATE_PRE_INVOICE("generate_pre_invoice"),
    /**
     * 生成发票
     */
    GENERATE_INVOICE("generate_invoice"),
    /**
     * 删除预制发票
     */
    DELETE_PRE_INVOICE("delete_pre_invoice");
    /**
     * The code mirrors the constant name in lower case, for example "delete_pre_invoice".
     */
    private String code;

    InvSellerPreInvoiceNotifyEventType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
