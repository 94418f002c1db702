/*
 * Lists the three ways a pre-invoice release can be handled, each bound to a fixed integer code;
 * fromValue maps a code back to its constant.
 */
package com.calnelor.seller.invoice.client.model;

/**
 * 预制释放操作逻辑
 */
public enum PreInvoiceReleaseType {
    /**
     * 释放预制发票
     */
    RELEASE(1, "释放预制发票"),
    /**
     * 释放业务单
     */
    RELEASE_BILL(2, "释放业务单"),
    /**
     * 不释放
     */
    NOT_RELEASE(3, "不释放");

    private int value;

    public int value(){
        return value;
    }

    private String description;
    PreInvoiceReleaseType(int value, String description){
        this.value = value;
        this.description = description;
    }

    /**
     * Does a linear scan over values(), so fromValue(2) gives RELEASE_BILL. Any code outside 1 to
     * 3 throws IllegalArgumentException and never returns null.
     */
    public static PreInvoiceReleaseType fromValue(int value){
        for(PreInvoiceReleaseType operationType : PreInvoiceReleaseType.values()){
            if(operationType.value == value) return operationType;
        }
        throw new IllegalArgumentException(String.format("value = [%s] for OperationType is invalid", value));
    }

}
