/*
 * Approval results keyed by the case-sensitive strings "Approved" and "Rejected"; value() returns
 * that key.
 */
package com.calnelor.seller.enums;

public enum InvoiceApplyResultEnum {
    APPROVED("Approved","审批通过"),
    REJECTED("Rejected","审批驳回");

    private String resultType;
    private String desc;

    InvoiceApplyResultEnum(String resultType, String desc){
        this.resultType = resultType;
        this.desc =desc;
    }
    public String value(){
        return resultType;
    }
}
