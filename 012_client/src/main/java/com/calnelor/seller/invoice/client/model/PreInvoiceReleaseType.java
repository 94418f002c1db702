/*
 * Maps release-type codes, given as an int or a decimal string, to constants. Both fromValue
 * overloads first match a constant's code, then treat 5 and 6 as RELEASE, and return NOT_RELEASE
 * for anything else, so they never return null.
 */
package com.calnelor.seller.invoice.client.model;

public enum PreInvoiceReleaseType {

    RELEASE(1, "释放预制发票"),
    RELEASE_BILL(2, "释放业务单"),
    NOT_RELEASE(3, "不释放预制发票或业务单"),
    /**
     * Shares RELEASE_BILL's description, so only the code 4 tells the two apart.
     */
    RELEASE_BILL_NOT_ITEM(4, "释放业务单");

    private int value;
    private String description;

    public Integer value() {
        return this.value;
    }

    public String description() {
        return this.description;
    }


    PreInvoiceReleaseType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * Compares against the code's toString, so "2" matches but "02" or " 2" does not and falls to
     * NOT_RELEASE; null does too.
     */
    public static PreInvoiceReleaseType fromValue(String value) {
        for (PreInvoiceReleaseType operationType : PreInvoiceReleaseType.values()) {
            if (operationType.value().toString().equals(value)) {
                return operationType;
            }
        }
        // Codes 5 and 6 have no constant of their own but are read as RELEASE.
        if ("5".equals(value) || "6".equals(value)) {
            return RELEASE;
        }
        return NOT_RELEASE;
    }

    /**
     * Compares the raw field, for example 6 gives RELEASE and 7 gives NOT_RELEASE, matching the
     * string overload.
     */
    public static PreInvoiceReleaseType fromValue(int value) {
        for (PreInvoiceReleaseType operationType : PreInvoiceReleaseType.values()) {
            if (operationType.value == value) {
                return operationType;
            }
        }
        if(value == 5){
            return RELEASE;
        }
        if(value == 6){
            return RELEASE;
        }
        return NOT_RELEASE;
    }
}
