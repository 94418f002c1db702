/*
 * Holds two server-kind constants whose type string is identical to the constant name.
 */
package com.calnelor.seller.enums;

public enum SelfCreateServerEnum {
    S_SELF_CREATE_SERVER("S_SELF_CREATE_SERVER"), C_SELF_CREATE_SERVER("C_SELF_CREATE_SERVER");

    private final String type;

    SelfCreateServerEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
