/*
 * Release action types for invoice operations, each exposing a lowercase string code through
 * value().
 */
package com.calnelor.seller.invoice.constant.enums;

public enum InvoiceOperationReleaseType {

    ABANDON("abandon"),//作废
    RED("red");//红冲

    private final String actionType;

    InvoiceOperationReleaseType(String actionType){
        this.actionType = actionType;
    }

    public String value(){ return actionType;}
}
