/*
 * Tags log entries by business object: business bill 1, invoice 2, red notification 3.
 */
package com.calnelor.seller.enums;

public enum  LogBusinessType {

    PRE_INVOICE(1),//业务单
    INVOICE(2),//开票日志
    RED_NOTIFICATION(3);//red通知单
    private int value;

    LogBusinessType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
