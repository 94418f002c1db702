/*
 * Holds the sales-list flag as the strings "0" and "1" rather than integers.
 */
package com.calnelor.seller.invoice.constants.enums;

public enum SalesListFlag {
    NONE("0"),SALES_LIST_FLAG("1");
    private final String value;

    SalesListFlag(String value) {
        this.value = value;
    }

    public String value(){
        return value;
    }

}
