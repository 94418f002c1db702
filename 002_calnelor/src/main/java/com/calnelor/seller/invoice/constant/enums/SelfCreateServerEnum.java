/*
 * Two self-created server kinds. Each exposes, through getType, a type string identical to its
 * constant name.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum SelfCreateServerEnum {

    S_SELF_CREATE_SERVER("S_SELF_CREATE_SERVER"),
    C_SELF_CREATE_SERVER("C_SELF_CREATE_SERVER"),
    ;

    private final String type;

    SelfCreateServerEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
