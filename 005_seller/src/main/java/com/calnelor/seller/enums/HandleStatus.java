/*
 * Handling states carried as the string codes "1" to "6"; getValue returns that code.
 */
package com.calnelor.seller.enums;

public enum HandleStatus {
    NORMAL("1"),
    PROCESING("2"),
    ERP_HC("3"),
    ERP_ABANDON("4"),
    ERP_RETURN("5"),
    ERP_HC_RELEASE("6");

    private final String value;

    HandleStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
