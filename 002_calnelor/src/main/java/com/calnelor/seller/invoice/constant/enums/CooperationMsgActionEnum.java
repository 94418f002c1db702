/*
 * Six actions of a cooperation message, each carrying one camel-case string and no other value. It
 * is not a ValueEnum, so getEnumByValue cannot map a received string back to a constant.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 协同消息的动作: the description is sent as the message's "cooperationMsgAction" attribute.
 */
public enum CooperationMsgActionEnum {

    PRE_INVOICE_MODIFY_ACTION("preInvoiceModify"),

    PRE_INVOICE_DELETE_ACTION("preInvoiceDelete"),

    PRE_INVOICE_RELEASE_ACTION("preInvoiceRelease"),

    PRE_INVOICE_MANUAL_SYNC_ACTION("preInvoiceManualSync"),

    PRE_INVOICE_SPLIT_CALLBACK_ACTION("preInvoiceSplitCallback"),

    INVOICE_OTHER_ACTION("invoiceOther");

    private final String description;

    CooperationMsgActionEnum(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
