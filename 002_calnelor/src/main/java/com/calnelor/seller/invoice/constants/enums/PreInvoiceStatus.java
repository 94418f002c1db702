/*
 * Lists the pre-invoice lifecycle states, whose codes 0 to 8 match their declaration order.
 */
package com.calnelor.seller.invoice.constants.enums;

public enum  PreInvoiceStatus {

    DELETE(0),
    BE_CONFIRMED(1),
    CHANGED(2),
    PURCHASER_CONFIRMING(3),
    SELLER_CONFIRMING(4),
    PENDING_INVOICE(5),
    MAKE_OUT_ING(6),
    INVOICED(7),
    SPLIT_CHANGING(8);

    private int value;

    PreInvoiceStatus(int value) {
        this.value = value;
    }

    public int value(){
        return value;
    }

    /**
     * Scans every constant for a matching code, and any value outside 0 to 8 throws an
     * IllegalArgumentException with no message.
     */
    public static PreInvoiceStatus fromValue(int value){
        for (PreInvoiceStatus preInvoiceStatus : PreInvoiceStatus.values()) {
            if(preInvoiceStatus.value == value){
                return preInvoiceStatus;
            }
        }

        throw new IllegalArgumentException();
    }
}
