/*
 * Row status for sales detail lines, with "0" for deleted and "1" for normal. fromValue maps the
 * string back.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum PreSalesDetailStatus {

    DELETE("0"),NORMAL("1");

    private String value;

    PreSalesDetailStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Null input and unmatched strings such as "2" both end in an IllegalArgumentException with no
     * message.
     */
    public static PreSalesDetailStatus fromValue(String value) {
        for(PreSalesDetailStatus preInvoiceStatus: PreSalesDetailStatus.values()) {
            if(preInvoiceStatus.value.equals(value)) {
                return preInvoiceStatus;
            }
        }
        throw new IllegalArgumentException();
    }
}
