/*
 * Notify processing states stored as byte codes 0, 1 and 2; the constructor casts its int argument
 * down to byte.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum InvSellerNotifyProcessStatus {

    UN_PROCESS(0),
    FAIL(1),
    SUCCESS(2);

    private byte code;

    InvSellerNotifyProcessStatus(int code) {
        this.code = (byte)code;
    }

    public byte getCode() {
        return code;
    }
}
