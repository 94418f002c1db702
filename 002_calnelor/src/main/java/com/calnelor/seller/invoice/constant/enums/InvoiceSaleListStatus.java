/*
 * Sale list yes/no flag held as "1"/"0" strings, read through value().
 */
package com.calnelor.seller.invoice.constant.enums;

public enum InvoiceSaleListStatus {
    YES("1"), NO("0");

    private final String status;

    InvoiceSaleListStatus(String status){
        this.status = status;
    }

    public String value() {
        return this.status;
    }
}
