/*
 * Gives the approve or reject status of a sales list as the strings "1" for YES and "0" for NO,
 * read through value().
 */
package com.calnelor.seller.enums;

public enum InvoiceSaleListStatus {

    /**
     * 通过
     */
    YES("1"),

    /**
     * 拒绝
     */
    NO("0");


    private final String status;

    InvoiceSaleListStatus(String status) {
        this.status = status;
    }


    public String value() {
        return status;
    }
}
