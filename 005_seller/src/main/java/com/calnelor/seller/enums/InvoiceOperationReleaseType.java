/*
 * Names two invoice release actions, voiding and red reversal, each exposed through value() as a
 * lowercase action string.
 */
package com.calnelor.seller.enums;

public enum InvoiceOperationReleaseType {
    /**
     * 作废
     */
    ABANDON("abandon"),
    /**
     * 红冲
     */
    RED("red");

    private final String actionType;

    InvoiceOperationReleaseType(String actionType) {
        this.actionType = actionType;
    }

    public String value() {
        return actionType;
    }

}
