/*
 * A plain bean with three strings describing a follow-up confirmation: a type plus the code and
 * number of the next invoice. It has no JSON annotations, so a serializer takes its keys from the
 * accessor names.
 */
package com.calnelor.seller.invoice.proxy.model.makeout;

public class  RestNextConfirm {
    //自定义申请类型
    private String confirmType;
    //自定义申请查询
    private String nextInvoiceCode;
    //自定义申请查询
    private String nextInvoiceNo;

    public String getConfirmType() {
        return confirmType;
    }

    public void setConfirmType(String confirmType) {
        this.confirmType = confirmType;
    }

    public String getNextInvoiceCode() {
        return nextInvoiceCode;
    }

    public void setNextInvoiceCode(String nextInvoiceCode) {
        this.nextInvoiceCode = nextInvoiceCode;
    }

    public String getNextInvoiceNo() {
        return nextInvoiceNo;
    }

    public void setNextInvoiceNo(String nextInvoiceNo) {
        this.nextInvoiceNo = nextInvoiceNo;
    }
}
