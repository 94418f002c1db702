/*
 * Gives three request states the int codes 0 to 2; only the code is exposed through value().
 */
package com.calnelor.seller.enums;

public enum  RequestStatus {
    PROCESSING(0,"处理中"),
    SUCCESS(1,"处理成功"),
    FAIL(2,"处理失败");

    private final int type;
    private final String description;

    RequestStatus(int type, String description) {
     this.type = type;
     this.description = description;
    }
    public int value(){
        return type;
    }
}
