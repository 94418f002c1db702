/*
 * Row status for original sales, with "0" for deleted and "1" for normal. fromValue maps the
 * string back.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum PreOriginalSalesStatus {

    DELETE("0"),NORMAL("1");

    private String value;

    PreOriginalSalesStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Calls equals on each constant's value, so null does not throw NullPointerException. Any
     * unmatched input, null included, throws IllegalArgumentException with no message.
     */
    public static PreOriginalSalesStatus fromValue(String value) {
        for(PreOriginalSalesStatus preInvoiceStatus: PreOriginalSalesStatus.values()) {
            if(preInvoiceStatus.value.equals(value)) {
                return preInvoiceStatus;
            }
        }
        throw new IllegalArgumentException();
    }
}
