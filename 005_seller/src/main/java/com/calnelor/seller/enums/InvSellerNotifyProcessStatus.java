/*
 * Notification processing states held as the int codes 0, 1 and 2, read through getCode.
 */
package com.calnelor.seller.enums;

public enum InvSellerNotifyProcessStatus {

    UN_PROCESS(0),//未处理
    FAIL(1),//处理失败
    SUCCESS(2);//处理完成

    private int code;

    InvSellerNotifyProcessStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
