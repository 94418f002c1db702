/*
 * Approval outcome of an invoice application, either Approved or Rejected.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum InvoiceApplyResultEnum {
    APPROVED("Approved","审批通过"),
    REJECTED("Rejected","审批驳回");

    private String resultType;
    private String desc;

    InvoiceApplyResultEnum(String resultType, String desc) {
        this.resultType = resultType;
        this.desc = desc;
    }

    /**
     * Returns the English result word, "Approved" or "Rejected", not the Chinese description.
     */
    public String value() {
        return this.resultType;
    }
}
