/*
 * Maps each pre-invoice lifecycle state to a byte code from 0 to 8, and maps codes back to states.
 * fromValue scans every constant in turn. A byte that matches none, such as 9, raises an
 * IllegalArgumentException with no message.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum PreInvoiceStatus {

    DELETE((byte) 0),
    BE_CONFIRMED((byte) 1),
    CHANGED((byte) 2),
    PURCHASER_CONFIRMING((byte) 3),
    SELLER_CONFIRMING((byte) 4),
    PENDING_INVOICE((byte) 5),
    MAKE_OUT_ING((byte) 6),
    INVOICED((byte) 7),
    SPLIT_CHANGING((byte) 8)
    ;

    private byte value;

    PreInvoiceStatus(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
    public static PreInvoiceStatus fromValue(byte value){
        for (PreInvoiceStatus preInvoiceStatus : PreInvoiceStatus.values()) {
            if (preInvoiceStatus.value == value) {
                return preInvoiceStatus;
            }
        }
        throw new IllegalArgumentException();
    }

}
